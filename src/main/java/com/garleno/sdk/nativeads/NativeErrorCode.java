package com.garleno.sdk.nativeads;

/**
 * Why a native ad load failed, as handed to NativeAdListener.onLoadFailed.
 */
public enum NativeErrorCode
{
    UNSPECIFIED
}
