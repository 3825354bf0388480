package com.garleno.sdk.nativeads;

/**
 * A loaded native ad, as handed to NativeAdListener.onLoaded.
 */
public class NativeAd
{
}
