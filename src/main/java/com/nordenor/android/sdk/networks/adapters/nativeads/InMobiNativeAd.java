/*
 * Adapts one InMobi native ad to the SDK's ProvidedNativeAd. load initialises the InMobi SDK with
 * the application ID and then requests an ad for the placement, with this object as the listener.
 * On success the ad's title, description, call to action, icon URL and image URL fill the shared
 * asset slots before the load is reported. The ad object is kept so that render and impression
 * calls can pass the view to it, which works only after a successful load.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.content.Context;

import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdView;
import com.nordenor.android.sdk.nativeads.ProvidedNativeAd;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;
import com.inmobi.sdk.InMobiSdk;

/**
 * InMobi native ad for one application and placement: its assets go into the AdClientNativeAd, and
 * InMobi takes the view's clicks and the impression.
 */
public class InMobiNativeAd extends ProvidedNativeAd implements InMobiNative.NativeAdListener {

    private final String appId;
    private final long placementId;
    /**
     * Set only in onAdLoadSucceeded; null before that and after a failed load.
     */
    private InMobiNative nativeAd;

    public InMobiNativeAd(Context context, AdClientNativeAd adClientNativeAd, String appId, long placementId) {
        super(context, adClientNativeAd);
        this.appId = appId;
        this.placementId = placementId;
    }

    @Override
    public void load() {
        // The SDK is initialised on every load, always before the native request that depends on
        // it.
        InMobiSdk.init(context, appId);
        new InMobiNative(context, placementId, this).load();
    }

    @Override
    public void onAdLoadSucceeded(InMobiNative ad) {
        // Kept before the assets are copied, so the render and impression calls have an ad once
        // the load is reported.
        nativeAd = ad;
        putTextAsset(AdClientNativeAd.TITLE_TEXT_ASSET, ad.getAdTitle());
        putTextAsset(AdClientNativeAd.DESCRIPTION_TEXT_ASSET, ad.getAdDescription());
        putTextAsset(AdClientNativeAd.CALL_TO_ACTION_TEXT_ASSET, ad.getAdCtaText());
        putImageAsset(AdClientNativeAd.ICON_IMAGE_ASSET, ad.getAdIconUrl());
        putImageAsset(AdClientNativeAd.MAIN_IMAGE_ASSET, ad.getAdImageUrl());
        reportLoaded();
    }

    @Override
    public void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status) {
        // Only the status message goes into the reason; the failed ad object passed in is ignored.
        reportFailed("InMobi native ad failed: " + status.getMessage());
    }

    @Override
    public void onAdClicked(InMobiNative ad) {
        reportClicked();
    }

    @Override
    public void renderViewBySupportNetwork(AdClientNativeAdView view) {
        nativeAd.bindView(view);
    }

    @Override
    protected void recordImpression(AdClientNativeAdView view) {
        nativeAd.recordImpression(view);
    }
}
