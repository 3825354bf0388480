/*
 * Callback contract for one native ad load: one method reports a failure with an exception and
 * error code, the other hands over the loaded ad.
 */
package com.garleno.sdk.nativeads.listener;

import com.garleno.sdk.nativeads.NativeAd;
import com.garleno.sdk.nativeads.NativeErrorCode;

public interface NativeAdListener
{
    void onLoadFailed (Exception e, NativeErrorCode nativeErrorCode);

    void onLoaded (NativeAd nativeAd);
}
