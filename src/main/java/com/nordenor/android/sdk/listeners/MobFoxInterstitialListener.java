/*
 * Bridges MobFox interstitial events to the SDK's common listener under the MOBFOX network. Each
 * callback logs with the [INT] tag before forwarding with the view given at construction. An
 * interstitial runs from loaded, to shown, to clicked or closed, and each step maps to one
 * AbstractAdListener call. The InterstitialAd argument is never read.
 */
package com.nordenor.android.sdk.listeners;

import com.nordenor.android.sdk.type.AdNetwork;
import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.AbstractAdListener;
import com.mobfox.sdk.interstitialads.InterstitialAd;
import com.mobfox.sdk.interstitialads.InterstitialAdListener;

/**
 * Adapts MobFox interstitial callbacks. Loaded becomes onLoadedAd, and shown becomes onReceivedAd.
 */
public class MobFoxInterstitialListener extends AbstractAdListener implements InterstitialAdListener {

    private final AbstractAdClientView adClientView;

    public MobFoxInterstitialListener(AbstractAdClientView adClientView) {
        super(AdNetwork.MOBFOX);
        this.adClientView = adClientView;
    }

    @Override
    public void onInterstitialLoaded(InterstitialAd interstitial) {
        AdClientLog.d("AdClientSDK", "[MOBFOX] [INT]: onInterstitialLoaded");
        // Every load passes true as the second argument of onLoadedAd.
        onLoadedAd(adClientView, true);
    }

    @Override
    public void onInterstitialFailed(InterstitialAd interstitial, String error) {
        AdClientLog.d("AdClientSDK", "[MOBFOX] [INT]: onInterstitialFailed: " + error);
        // A failure reports MobFox's own error text, the same path a banner error takes.
        onFailedToReceiveAd(adClientView, error);
    }

    @Override
    public void onInterstitialShown(InterstitialAd interstitial) {
        AdClientLog.d("AdClientSDK", "[MOBFOX] [INT]: onInterstitialShown");
        // Only display counts as received, so a loaded interstitial that is never shown is never
        // reported as received.
        onReceivedAd(adClientView);
    }

    @Override
    public void onInterstitialClicked(InterstitialAd interstitial) {
        AdClientLog.d("AdClientSDK", "[MOBFOX] [INT]: onInterstitialClicked");
        onClickedAd(adClientView);
    }

    @Override
    public void onInterstitialClosed(InterstitialAd interstitial) {
        AdClientLog.d("AdClientSDK", "[MOBFOX] [INT]: onInterstitialClosed");
        onClosedAd(adClientView);
    }
}
