// Stand-in for the MoPub SDK's MoPubInterstitial: load answers its InterstitialAdListener on the
// main thread (failed for a blank ad unit id); show of a loaded ad reports it shown, then dismissed.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MoPubInterstitial {

    public interface InterstitialAdListener {

        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setTesting(boolean testing) {
    }

    public void setKeywords(String keywords) {
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // No request is made here, while the MoPub SDK fetches an ad and can fail for any id.
            loaded = !adUnitId.trim().isEmpty();
            if (loaded) {
                listener.onInterstitialLoaded(this);
            } else {
                listener.onInterstitialFailed(this, MoPubErrorCode.MISSING_AD_UNIT_ID);
            }
        });
    }

    public void show() {
        if (loaded) {
            // Nothing is shown here, but the SDK reports dismissal only when the user closes the
            // ad.
            loaded = false;
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.onInterstitialShown(this);
                listener.onInterstitialDismissed(this);
            });
        }
    }

    public void destroy() {
    }
}
