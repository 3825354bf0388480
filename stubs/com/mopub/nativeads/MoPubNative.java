// Stand-in for the MoPub SDK's native-ad request and ad: makeRequest answers its listener on the
// main thread, loaded (content made from the ad unit id) or failed for a blank ad unit id; a click
// on the view given to prepare goes to the same listener.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mopub.mobileads.MoPubErrorCode;

public class MoPubNative {

    public interface MoPubNativeListener {

        void onNativeLoad(MoPubNative nativeAd);

        void onNativeFail(MoPubErrorCode errorCode);

        void onNativeClick(MoPubNative nativeAd);
    }

    private final String adUnitId;
    private final MoPubNativeListener listener;

    public MoPubNative(Context context, String adUnitId, MoPubNativeListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void makeRequest() {
        // No request is made here, while the MoPub SDK fetches a native ad and can fail for any
        // id.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.trim().isEmpty()) {
                listener.onNativeFail(MoPubErrorCode.MISSING_AD_UNIT_ID);
            } else {
                listener.onNativeLoad(this);
            }
        });
    }

    public String getTitle() {
        return "Ad " + adUnitId;
    }

    public String getText() {
        return "Native ad of ad unit " + adUnitId;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getIconImageUrl() {
        // Made from the ad unit id here, while the SDK takes it from the served ad.
        return "http://cdn.ads.example/imgs/mopub_" + adUnitId + "_icon.png";
    }

    public String getMainImageUrl() {
        return "http://cdn.ads.example/imgs/mopub_" + adUnitId + "_main.png";
    }

    public void prepare(View view) {
        view.setOnClickListener(v -> listener.onNativeClick(this));
    }

    public void recordImpression(View view) {
    }
}
