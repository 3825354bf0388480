/*
 * Bridges MobFox banner events to the SDK's common listener under the MOBFOX network. Each
 * callback logs under the AdClientSDK tag, then forwards to the matching AbstractAdListener method
 * with the view given at construction. The Banner argument is never read, so one instance can
 * serve any banner that reports to it.
 */
package com.nordenor.android.sdk.listeners;

import com.nordenor.android.sdk.type.AdNetwork;
import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.AbstractAdListener;
import com.mobfox.sdk.bannerads.Banner;
import com.mobfox.sdk.bannerads.BannerListener;

/**
 * Adapts MobFox banner callbacks: loaded becomes received, an error a failure with its text.
 */
public class MobFoxBannerListener extends AbstractAdListener implements BannerListener {

    /**
     * The SDK view that every event is reported against; it is fixed at construction.
     */
    private final AbstractAdClientView adClientView;

    public MobFoxBannerListener(AbstractAdClientView adClientView) {
        super(AdNetwork.MOBFOX);
        this.adClientView = adClientView;
    }

    @Override
    public void onBannerLoaded(Banner banner) {
        AdClientLog.d("AdClientSDK", "[MOBFOX] [BANNER]: onBannerLoaded");
        onReceivedAd(adClientView);
    }

    @Override
    public void onBannerError(Banner banner, String error) {
        AdClientLog.d("AdClientSDK", "[MOBFOX] [BANNER]: onBannerError: " + error);
        onFailedToReceiveAd(adClientView, error);
    }

    @Override
    public void onBannerClicked(Banner banner) {
        AdClientLog.d("AdClientSDK", "[MOBFOX] [BANNER]: onBannerClicked");
        // Clicks pass straight through to onClickedAd with no extra checks.
        onClickedAd(adClientView);
    }
}
