/*
 * Forwards the network's interstitial callbacks to the SDK's common listener and keeps no state of
 * its own. Loaded becomes onLoadedAd with true, shown becomes received, clicked becomes clicked
 * and dismissed becomes closed. A failure becomes onFailedToReceiveAd with the code wrapped as
 * "Mopub: [...]". Loaded and received stay separate events, because display is reported only when
 * the network shows the interstitial.
 */
package com.nordenor.android.sdk.listeners;

import com.nordenor.android.sdk.type.AdNetwork;
import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.AbstractAdListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class MoPubInterstitialListener extends AbstractAdListener implements MoPubInterstitial.InterstitialAdListener {

    private final AbstractAdClientView adClientView;

    public MoPubInterstitialListener(AbstractAdClientView adClientView) {
        super(AdNetwork.MO_PUB);
        this.adClientView = adClientView;
    }

    @Override
    public void onInterstitialLoaded(MoPubInterstitial mPubIntertitial) {
        AdClientLog.d("AdClientSDK", "[MOPUB] [INT]: onInterstitialLoaded");
        // Reports readiness only; the impression is counted later in onInterstitialShown.
        onLoadedAd(adClientView, true);
    }

    @Override
    public void onInterstitialFailed(MoPubInterstitial mPubIntertitial, MoPubErrorCode errorCode) {
        AdClientLog.d("AdClientSDK", "[MOPUB] [INT]: onInterstitialFailed: " + errorCode.toString());
        // errorCode is dereferenced through toString, both here and in the log line, so this
        // callback expects a non-null code.
        onFailedToReceiveAd(adClientView, "Mopub: [" + errorCode.toString() + "]");
    }

    @Override
    public void onInterstitialShown(MoPubInterstitial moPubInterstitial) {
        AdClientLog.d("AdClientSDK", "[MOPUB] [INT]: onInterstitialShown");
        onReceivedAd(adClientView);
    }

    @Override
    public void onInterstitialClicked(MoPubInterstitial moPubInterstitial) {
        AdClientLog.d("AdClientSDK", "[MOPUB] [INT]: onInterstitialClicked");
        onClickedAd(adClientView);
    }

    @Override
    public void onInterstitialDismissed(MoPubInterstitial moPubInterstitial) {
        AdClientLog.d("AdClientSDK", "[MOPUB] [INT]: onInterstitialDismissed");
        onClosedAd(adClientView);
    }
}
