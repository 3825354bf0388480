// Stand-in for the InMobi SDK's InMobiInterstitial: load answers its listener on the main thread
// (failed for a placement id that is not positive); show of a loaded ad reports it displayed, then
// dismissed, otherwise a display failure.
package com.inmobi.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class InMobiInterstitial {

    public interface InterstitialAdListener2 {

        void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

        void onAdReceived(InMobiInterstitial ad);

        void onAdLoadSucceeded(InMobiInterstitial ad);

        void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards);

        void onAdDisplayFailed(InMobiInterstitial ad);

        void onAdWillDisplay(InMobiInterstitial ad);

        void onAdDisplayed(InMobiInterstitial ad);

        void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params);

        void onAdDismissed(InMobiInterstitial ad);

        void onUserLeftApplication(InMobiInterstitial ad);
    }

    private final long placementId;
    private final InterstitialAdListener2 listener;
    private boolean loaded;

    public InMobiInterstitial(Activity activity, long placementId, InterstitialAdListener2 listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setExtras(Map<String, String> extras) {
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Any positive id loads here without a network request, while the InMobi SDK fetches
            // an ad and can fail for any id.
            loaded = placementId > 0;
            if (loaded) {
                listener.onAdLoadSucceeded(this);
            } else {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus("Invalid placement id"));
            }
        });
    }

    public void show() {
        boolean shown = loaded;
        loaded = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shown) {
                // Nothing is shown here, but the SDK reports dismissal only when the user closes
                // the full-screen ad.
                listener.onAdDisplayed(this);
                listener.onAdDismissed(this);
            } else {
                listener.onAdDisplayFailed(this);
            }
        });
    }
}
