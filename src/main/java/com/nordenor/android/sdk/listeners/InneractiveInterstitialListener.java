/*
 * Translates the network's interstitial callbacks into the SDK's common listener events and keeps
 * no state of its own. Loaded becomes onLoadedAd with true, shown becomes received, clicked
 * becomes clicked and dismissed becomes closed. A failure becomes onFailedToReceiveAd with the
 * error code's text. There is no latch, unlike the banner variant, so every callback the network
 * sends is forwarded. External-app, internal-browser and video-completion callbacks only log.
 */
package com.nordenor.android.sdk.listeners;

import com.nordenor.android.sdk.type.AdNetwork;
import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.AbstractAdListener;
import com.inneractive.api.ads.sdk.InneractiveAdView;
import com.inneractive.api.ads.sdk.InneractiveErrorCode;
import com.inneractive.api.ads.sdk.InneractiveInterstitialView;

public class InneractiveInterstitialListener extends AbstractAdListener implements InneractiveInterstitialView.InneractiveInterstitialAdListener {

    private final AbstractAdClientView adClientView;

    public InneractiveInterstitialListener(AbstractAdClientView adClientView) {
        super(AdNetwork.INNERACTIVE);
        this.adClientView = adClientView;
    }

    @Override
    public void inneractiveInterstitialLoaded(InneractiveInterstitialView interstitialView) {
        AdClientLog.d("AdClientSDK", "[INNERACTIVE] [INT]: inneractiveInterstitialLoaded");
        // Marks the interstitial as ready to show; onReceivedAd is sent later, only when the
        // network reports the ad shown.
        onLoadedAd(adClientView, true);
    }

    @Override
    public void inneractiveInterstitialFailed(InneractiveInterstitialView interstitialView, InneractiveErrorCode errorCode) {
        AdClientLog.d("AdClientSDK", "[INNERACTIVE] [INT]: inneractiveInterstitialFailed: " + (errorCode == null ? null : errorCode.toString()));
        // A null errorCode yields a null message instead of an exception, here and in the log line
        // above.
        onFailedToReceiveAd(adClientView, errorCode != null ? errorCode.toString() : null);
    }

    @Override
    public void inneractiveInterstitialShown(InneractiveInterstitialView interstitialView) {
        AdClientLog.d("AdClientSDK", "[INNERACTIVE] [INT]: inneractiveInterstitialShown");
        // Counts the impression at display time, keeping loaded and received as separate events.
        onReceivedAd(adClientView);
    }

    @Override
    public void inneractiveInterstitialClicked(InneractiveInterstitialView interstitialView) {
        AdClientLog.d("AdClientSDK", "[INNERACTIVE] [INT]: inneractiveInterstitialClicked");
        onClickedAd(adClientView);
    }

    @Override
    public void inneractiveInterstitialDismissed(InneractiveInterstitialView interstitialView) {
        AdClientLog.d("AdClientSDK", "[INNERACTIVE] [INT]: inneractiveInterstitialDismissed");
        onClosedAd(adClientView);
    }

    @Override
    public void inneractiveAdWillOpenExternalApp(InneractiveAdView adspotView) {
        AdClientLog.d("AdClientSDK", "[INNERACTIVE] [INT]: inneractiveAdWillOpenExternalApp");
    }

    @Override
    public void inneractiveInternalBrowserDismissed(InneractiveAdView adspotView) {
        AdClientLog.d("AdClientSDK", "[INNERACTIVE] [INT]: inneractiveInternalBrowserDismissed");
    }

    @Override
    public void inneractiveInterstitialVideoCompleted(InneractiveInterstitialView interstitialView) {
        // Logged only; video completion sends no reward event through this listener.
        AdClientLog.d("AdClientSDK", "[INNERACTIVE] [INT]: inneractiveInterstitialVideoCompleted");
    }
}
