/*
 * Forwards the network's banner callbacks to the SDK's common listener and keeps no state of its
 * own. Loaded becomes received, failed becomes a failure, and clicked becomes clicked. Expand and
 * collapse only log.
 */
package com.nordenor.android.sdk.listeners;

import com.nordenor.android.sdk.type.AdNetwork;
import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.AbstractAdListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class MoPubBannerListener extends AbstractAdListener implements MoPubView.BannerAdListener   {

    private final AbstractAdClientView adClientView;

    public MoPubBannerListener(AbstractAdClientView adClientView) {
        super(AdNetwork.MO_PUB);
        this.adClientView = adClientView;
    }

    @Override
    public void onBannerLoaded(MoPubView mPubView) {
        AdClientLog.d("AdClientSDK", "[MOPUB] [BANNER]: onBannerLoaded");
        // Banners have no separate loaded step here; a loaded banner is reported directly as
        // received.
        onReceivedAd(adClientView);
    }

    @Override
    public void onBannerFailed(MoPubView mPubView, MoPubErrorCode errorCode) {
        AdClientLog.d("AdClientSDK", "[MOPUB] [BANNER]: onBannerFailed: " + errorCode);
        // String concatenation wraps the code's text as "Mopub: [...]", and a null code becomes
        // "Mopub: [null]" instead of throwing.
        onFailedToReceiveAd(adClientView, "Mopub: [" + errorCode + "]");
    }

    @Override
    public void onBannerClicked(MoPubView moPubView) {
        AdClientLog.d("AdClientSDK", "[MOPUB] [BANNER]: onBannerClicked");
        onClickedAd(adClientView);
    }

    @Override
    public void onBannerExpanded(MoPubView moPubView) {
        AdClientLog.d("AdClientSDK", "[MOPUB] [BANNER]: onBannerExpanded");
    }

    @Override
    public void onBannerCollapsed(MoPubView moPubView) {
        AdClientLog.d("AdClientSDK", "[MOPUB] [BANNER]: onBannerCollapsed");
    }
}
