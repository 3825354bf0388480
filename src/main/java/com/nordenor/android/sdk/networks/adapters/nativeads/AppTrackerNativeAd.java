/*
 * Adapts one AppTracker native ad to the SDK's ProvidedNativeAd. load starts a request with this
 * object as the listener. The AppTracker callbacks then copy the ad's texts and image URLs into
 * the shared asset slots and report load, failure or click to the base class. The loaded ad is
 * kept in nativeAd, and the render and impression calls hand the view to it, so those two calls
 * work only after onAdLoaded has run.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.content.Context;

import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdView;
import com.nordenor.android.sdk.nativeads.ProvidedNativeAd;
import com.apptracker.android.nativead.AppNativeAd;

/**
 * AppTracker native ad for one API key: its assets go into the AdClientNativeAd, and AppTracker
 * takes the view's clicks and the impression.
 */
public class AppTrackerNativeAd extends ProvidedNativeAd implements AppNativeAd.Listener {

    private final String apiKey;
    /**
     * Null until onAdLoaded runs; load does not set it.
     */
    private AppNativeAd nativeAd;

    public AppTrackerNativeAd(Context context, AdClientNativeAd adClientNativeAd, String apiKey) {
        super(context, adClientNativeAd);
        this.apiKey = apiKey;
    }

    @Override
    public void load() {
        // The new AppNativeAd is not kept here; the instance that matters comes back through
        // onAdLoaded.
        new AppNativeAd(context, apiKey, this).load();
    }

    @Override
    public void onAdLoaded(AppNativeAd ad) {
        nativeAd = ad;
        putTextAsset(AdClientNativeAd.TITLE_TEXT_ASSET, ad.getTitle());
        putTextAsset(AdClientNativeAd.DESCRIPTION_TEXT_ASSET, ad.getDescription());
        putTextAsset(AdClientNativeAd.CALL_TO_ACTION_TEXT_ASSET, ad.getCallToAction());
        putImageAsset(AdClientNativeAd.ICON_IMAGE_ASSET, ad.getIconUrl());
        putImageAsset(AdClientNativeAd.MAIN_IMAGE_ASSET, ad.getImageUrl());
        // Called last, so anyone told of the load already finds all five assets in place.
        reportLoaded();
    }

    @Override
    public void onAdFailed(String error) {
        reportFailed("AppTracker native ad failed: " + error);
    }

    @Override
    public void onAdClicked(AppNativeAd ad) {
        reportClicked();
    }

    @Override
    public void renderViewBySupportNetwork(AdClientNativeAdView view) {
        nativeAd.registerView(view);
    }

    @Override
    protected void recordImpression(AdClientNativeAdView view) {
        nativeAd.recordImpression(view);
    }
}
