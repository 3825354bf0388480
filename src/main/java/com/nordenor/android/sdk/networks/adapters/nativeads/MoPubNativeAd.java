/*
 * Adapts one MoPub native ad to the SDK's ProvidedNativeAd. load makes a request for the ad unit
 * with this object as the listener. On success the ad's texts and image URLs fill the shared asset
 * slots and the load is reported. Failures and clicks go to the base class as well. The ad kept
 * from the callback is what the render and impression calls use, so those calls need a successful
 * load first.
 */
package com.nordenor.android.sdk.networks.adapters.nativeads;

import android.content.Context;

import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdView;
import com.nordenor.android.sdk.nativeads.ProvidedNativeAd;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.nativeads.MoPubNative;

/**
 * MoPub native ad for one ad unit: its assets go into the AdClientNativeAd, and MoPub takes the
 * view's clicks and the impression.
 */
public class MoPubNativeAd extends ProvidedNativeAd implements MoPubNative.MoPubNativeListener {

    private final String adUnitId;
    /**
     * Null until onNativeLoad.
     */
    private MoPubNative nativeAd;

    public MoPubNativeAd(Context context, AdClientNativeAd adClientNativeAd, String adUnitId) {
        super(context, adClientNativeAd);
        this.adUnitId = adUnitId;
    }

    @Override
    public void load() {
        // The request object is not kept; onNativeLoad hands back the ad to store.
        new MoPubNative(context, adUnitId, this).makeRequest();
    }

    @Override
    public void onNativeLoad(MoPubNative ad) {
        nativeAd = ad;
        putTextAsset(AdClientNativeAd.TITLE_TEXT_ASSET, ad.getTitle());
        // MoPub's body text fills the description slot.
        putTextAsset(AdClientNativeAd.DESCRIPTION_TEXT_ASSET, ad.getText());
        putTextAsset(AdClientNativeAd.CALL_TO_ACTION_TEXT_ASSET, ad.getCallToAction());
        putImageAsset(AdClientNativeAd.ICON_IMAGE_ASSET, ad.getIconImageUrl());
        putImageAsset(AdClientNativeAd.MAIN_IMAGE_ASSET, ad.getMainImageUrl());
        reportLoaded();
    }

    @Override
    public void onNativeFail(MoPubErrorCode errorCode) {
        // The error code is appended through its string form.
        reportFailed("MoPub native ad failed: " + errorCode);
    }

    @Override
    public void onNativeClick(MoPubNative ad) {
        reportClicked();
    }

    @Override
    public void renderViewBySupportNetwork(AdClientNativeAdView view) {
        nativeAd.prepare(view);
    }

    @Override
    protected void recordImpression(AdClientNativeAdView view) {
        nativeAd.recordImpression(view);
    }
}
