// Stand-in for the Inneractive SDK's InneractiveInterstitialView: loadAd answers its listener on the
// main thread (failed for a blank application id); it is ready once loaded, and showAd of a ready
// ad reports it shown, then dismissed.
package com.inneractive.api.ads.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InneractiveInterstitialView {

    public interface InneractiveInterstitialAdListener {

        void inneractiveInterstitialLoaded(InneractiveInterstitialView interstitialView);

        void inneractiveInterstitialFailed(InneractiveInterstitialView interstitialView, InneractiveErrorCode errorCode);

        void inneractiveInterstitialShown(InneractiveInterstitialView interstitialView);

        void inneractiveInterstitialClicked(InneractiveInterstitialView interstitialView);

        void inneractiveInterstitialDismissed(InneractiveInterstitialView interstitialView);

        void inneractiveAdWillOpenExternalApp(InneractiveAdView adView);

        void inneractiveInternalBrowserDismissed(InneractiveAdView adView);

        void inneractiveInterstitialVideoCompleted(InneractiveInterstitialView interstitialView);
    }

    private final String appId;
    private InneractiveInterstitialAdListener listener;
    private boolean ready;

    public InneractiveInterstitialView(Context context, String appId) {
        this.appId = appId;
    }

    public void setUserParams(InneractiveUserConfig userConfig) {
    }

    public void setKeywords(String keywords) {
    }

    public void setInterstitialAdListener(InneractiveInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // No request is made here, while the Inneractive SDK fetches an ad and can fail for
            // any id.
            ready = !appId.trim().isEmpty();
            if (ready) {
                listener.inneractiveInterstitialLoaded(this);
            } else {
                listener.inneractiveInterstitialFailed(this, InneractiveErrorCode.MISSING_APP_ID);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        // Nothing is shown here, but the SDK reports dismissal only once the user closes the ad.
        ready = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.inneractiveInterstitialShown(this);
            listener.inneractiveInterstitialDismissed(this);
        });
    }

    public void destroy() {
    }
}
