/*
 * Callbacks the app implements to follow a native ad through loading, receipt or failure, and
 * click. Each call carries the ad itself and a thread flag.
 */
package com.nordenor.android.sdk.nativeads;

/**
 * Hears what happens to a native ad. The boolean says whether the call came with an Activity
 * context (on its UI thread).
 */
public interface ClientNativeAdListener {
    void onReceivedAd(AdClientNativeAd ad, boolean onUiThread);

    void onFailedToReceiveAd(AdClientNativeAd ad, boolean onUiThread);

    void onClickedAd(AdClientNativeAd ad, boolean onUiThread);

    /**
     * The message describes the loading step.
     */
    void onLoadingAd(AdClientNativeAd ad, String message, boolean onUiThread);
}
