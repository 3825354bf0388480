// Stand-in for the InMobi SDK's native ad: load answers its listener on the main thread, loaded
// (content made from the placement id) or failed for a placement id that is not positive; a click
// on the view given to bindView goes to the same listener.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class InMobiNative {

    public interface NativeAdListener {

        void onAdLoadSucceeded(InMobiNative ad);

        void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status);

        void onAdClicked(InMobiNative ad);
    }

    private final long placementId;
    private final NativeAdListener listener;

    public InMobiNative(Context context, long placementId, NativeAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId > 0) {
                // Any positive id loads here without a request, while the InMobi SDK fetches the
                // ad and can fail.
                listener.onAdLoadSucceeded(this);
            } else {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus("Invalid placement id"));
            }
        });
    }

    public String getAdTitle() {
        return "Ad " + placementId;
    }

    public String getAdDescription() {
        return "Native ad of placement " + placementId;
    }

    public String getAdCtaText() {
        return "Open";
    }

    public String getAdIconUrl() {
        // Made from the placement id here, while the SDK takes it from the served ad.
        return "http://cdn.ads.example/imgs/inmobi_" + placementId + "_icon.png";
    }

    public String getAdImageUrl() {
        return "http://cdn.ads.example/imgs/inmobi_" + placementId + "_main.png";
    }

    public void bindView(View view) {
        view.setOnClickListener(v -> listener.onAdClicked(this));
    }

    public void recordImpression(View view) {
    }
}
