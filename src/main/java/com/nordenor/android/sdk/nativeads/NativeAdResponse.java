/*
 * A plain state holder for one ad server answer, filled by NativeAdLoader on a background thread
 * and read by the rest of the SDK. Its setters are package-private, so only native-ad classes
 * write it. The two asset maps are fixed instances that callers change through the references the
 * getters return.
 */
package com.nordenor.android.sdk.nativeads;

import com.nordenor.android.sdk.type.AdNetwork;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One ad server answer: the banner's assets, ids, click URL and tracking URLs ({"impression":
 * [..], "click": [..]}), or the network that serves it and that network's ad.
 */
public class NativeAdResponse {
    private final Map<String, String> textAssets = new HashMap<>();
    private final Map<String, ImageAsset> imageAssets = new HashMap<>();
    /**
     * Set from the required banner_id of the answer.
     */
    private int bannerId;
    /**
     * 0 when the answer had no placement_id.
     */
    private int placementId;
    private String clickUrl;
    /**
     * May be null, in which case NativeAdTracker sends nothing.
     */
    private JSONObject trackingUrls;
    private String errorMessage;
    private AdNetwork supportNetwork;
    private ProvidedNativeAd providedNativeAd;

    public Map<String, String> getTextAssets() {
        return textAssets;
    }

    public Map<String, ImageAsset> getImageAssets() {
        return imageAssets;
    }

    public int getBannerId() {
        return bannerId;
    }

    void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public int getPlacementId() {
        return placementId;
    }

    void setPlacementId(int placementId) {
        this.placementId = placementId;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public JSONObject getTrackingUrls() {
        return trackingUrls;
    }

    void setTrackingUrls(JSONObject trackingUrls) {
        this.trackingUrls = trackingUrls;
    }

    void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public AdNetwork getSupportNetwork() {
        return supportNetwork;
    }

    void setSupportNetwork(AdNetwork supportNetwork) {
        this.supportNetwork = supportNetwork;
    }

    public ProvidedNativeAd getProvidedNativeAd() {
        return providedNativeAd;
    }

    void setProvidedNativeAd(ProvidedNativeAd providedNativeAd) {
        this.providedNativeAd = providedNativeAd;
    }
}
