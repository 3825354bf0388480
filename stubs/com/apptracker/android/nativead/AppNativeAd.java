// Stand-in for the AppTracker SDK's native ad: load answers its listener on the main thread, loaded
// (content made from the API key) or failed for a blank API key; a click on the view given to
// registerView goes to the same listener.
package com.apptracker.android.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AppNativeAd {

    public interface Listener {

        void onAdLoaded(AppNativeAd ad);

        void onAdFailed(String error);

        void onAdClicked(AppNativeAd ad);
    }

    private final String apiKey;
    private final Listener listener;

    public AppNativeAd(Context context, String apiKey, Listener listener) {
        this.apiKey = apiKey;
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (apiKey.trim().isEmpty()) {
                listener.onAdFailed("No API key");
            } else {
                listener.onAdLoaded(this);
            }
        });
    }

    public String getTitle() {
        return "Ad " + apiKey;
    }

    public String getDescription() {
        return "Native ad of key " + apiKey;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getIconUrl() {
        return "http://cdn.ads.example/imgs/apptracker_" + apiKey + "_icon.png";
    }

    public String getImageUrl() {
        return "http://cdn.ads.example/imgs/apptracker_" + apiKey + "_main.png";
    }

    public void registerView(View view) {
        view.setOnClickListener(v -> listener.onAdClicked(this));
    }

    public void recordImpression(View view) {
    }
}
