/*
 * Translates the network's interstitial lifecycle into the SDK's common listener events. Because
 * the class already extends InterstitialAdListener, it forwards each callback to a private
 * AbstractAdListener. Ready maps to loaded, opened to received, closed to closed, and leaving the
 * app to a click. An error maps to a failure tagged with the error's name. A shown ad therefore
 * produces loaded first and received only once the network opens it.
 */
package com.nordenor.android.sdk.listeners;

import com.nordenor.android.sdk.type.AdNetwork;
import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.AbstractAdListener;
import com.inlocomedia.android.ads.AdError;
import com.inlocomedia.android.ads.interstitial.InterstitialAd;
import com.inlocomedia.android.ads.interstitial.InterstitialAdListener;

public class InLocoMediaInterstitialListener extends InterstitialAdListener {

    private final AbstractAdClientView adClientView;
    /**
     * A delegate instead of a superclass, since the network's listener type already takes the one
     * superclass slot; it reports under IN_LOCO_MEDIA.
     */
    private final AbstractAdListener delegate = new AbstractAdListener(AdNetwork.IN_LOCO_MEDIA) {};

    public InLocoMediaInterstitialListener(AbstractAdClientView adClientView) {
        this.adClientView = adClientView;
    }

    @Override
    public void onAdReady(InterstitialAd interstitialAd) {
        AdClientLog.d("AdClientSDK", "[IN_LOCO_MEDIA] [INT]: onAdReady");
        // Reports readiness with true; display is reported separately by onAdOpened as a received
        // ad.
        delegate.onLoadedAd(adClientView, true);
    }

    @Override
    public void onAdError(InterstitialAd interstitialAd, AdError error) {
        AdClientLog.d("AdClientSDK", "[IN_LOCO_MEDIA] [INT]: onAdError: " + error.name());
        delegate.onFailedToReceiveAd(adClientView, error.name());
    }

    @Override
    public void onAdOpened(InterstitialAd interstitialAd) {
        AdClientLog.d("AdClientSDK", "[IN_LOCO_MEDIA] [INT]: onAdOpened");
        delegate.onReceivedAd(adClientView);
    }

    @Override
    public void onAdClosed(InterstitialAd interstitialAd) {
        AdClientLog.d("AdClientSDK", "[IN_LOCO_MEDIA] [INT]: onAdClosed");
        delegate.onClosedAd(adClientView);
    }

    @Override
    public void onAdLeftApplication(InterstitialAd interstitialAd) {
        AdClientLog.d("AdClientSDK", "[IN_LOCO_MEDIA] [INT]: onAdLeftApplication");
        delegate.onClickedAd(adClientView);
    }
}
