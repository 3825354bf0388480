/*
 * Adapts the network's banner callbacks to the SDK's common listener events: ready becomes
 * received, leaving the app becomes a click, and an error becomes a failure carrying the error's
 * name. The class already extends AdViewListener, and Java allows one superclass, so it forwards
 * each event to a private AbstractAdListener instance instead of inheriting from it.
 */
package com.nordenor.android.sdk.listeners;

import com.nordenor.android.sdk.type.AdNetwork;
import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.AbstractAdListener;
import com.inlocomedia.android.ads.AdError;
import com.inlocomedia.android.ads.AdView;
import com.inlocomedia.android.ads.AdViewListener;

public class InLocoMediaBannerListener extends AdViewListener {

    private final AbstractAdClientView adClientView;
    /**
     * An anonymous empty subclass, so the shared callbacks can be reused without a second
     * superclass; it is tagged with the IN_LOCO_MEDIA network.
     */
    private final AbstractAdListener delegate = new AbstractAdListener(AdNetwork.IN_LOCO_MEDIA) {};

    public InLocoMediaBannerListener(AbstractAdClientView adClientView) {
        this.adClientView = adClientView;
    }

    @Override
    public void onAdViewReady(AdView adView) {
        AdClientLog.d("AdClientSDK", "[IN_LOCO_MEDIA] [BANNER]: onAdViewReady");
        delegate.onReceivedAd(adClientView);
    }

    @Override
    public void onAdLeftApplication(AdView adView) {
        AdClientLog.d("AdClientSDK", "[IN_LOCO_MEDIA][BANNER]: onAdLeftApplication");
        delegate.onClickedAd(adClientView);
    }

    @Override
    public void onAdError(AdView adView, AdError error) {
        AdClientLog.d("AdClientSDK", "[IN_LOCO_MEDIA][BANNER]: onAdError: " + error.name());
        delegate.onFailedToReceiveAd(adClientView, error.name());
    }
}
