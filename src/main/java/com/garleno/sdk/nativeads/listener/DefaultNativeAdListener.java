/*
 * Native ad listener that writes each load failure to the Android error log with its error code
 * and exception, and does nothing when an ad loads.
 */
package com.garleno.sdk.nativeads.listener;

import android.util.Log;

import com.garleno.sdk.nativeads.NativeAd;
import com.garleno.sdk.nativeads.NativeErrorCode;

public class DefaultNativeAdListener implements NativeAdListener
{
    private static final String TAG = "GarleNo-SDK-Native";

    @Override
    public void onLoadFailed (Exception e, NativeErrorCode nativeErrorCode)
    {
        Log.e(TAG, "Failed loading GarleNo native ad with error code: " + nativeErrorCode, e);
    }

    @Override
    public void onLoaded (NativeAd loadedAd)
    {

    }
}
