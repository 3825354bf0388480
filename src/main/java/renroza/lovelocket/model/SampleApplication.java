/*
 * Keeps the native ad in the Application object, so that it outlives any single activity.
 */
package renroza.lovelocket.model;

import android.app.Activity;
import android.app.Application;

import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.nordenor.android.sdk.nativeads.ClientNativeAdListener;
import com.nordenor.android.sdk.type.ParamsType;

import java.util.HashMap;

/**
 * Application object that holds the one native ad the screens show.
 */
public class SampleApplication extends Application {

    private AdClientNativeAd adClientNativeAd;

    public void loadNativeAd(Activity activity, HashMap<ParamsType, Object> params,
                             AdClientNativeAdRenderer renderer, ClientNativeAdListener listener) {
        // Each call replaces any earlier ad; the old one gets no further calls from here.
        adClientNativeAd = new AdClientNativeAd(activity);
        // Configuration, renderer and listener are all set before load, so the ad has them when
        // the request starts.
        adClientNativeAd.setConfiguration(activity, params);
        adClientNativeAd.setRenderer(renderer);
        adClientNativeAd.setClientNativeAdListener(listener);
        adClientNativeAd.load(activity);
    }

    public boolean isNativeAdLoaded() {
        // False before the first loadNativeAd and until that ad reports itself loaded.
        return adClientNativeAd != null && adClientNativeAd.isAdLoaded();
    }

    public AdClientNativeAd getAdClientNativeAd() {
        // Null when no load has been started.
        return adClientNativeAd;
    }
}
