/*
 * Keys of the map that SampleApplication hands to the native ad's setConfiguration.
 */
package com.nordenor.android.sdk.type;

/**
 * Keys of an ad's configuration map.
 */
public enum ParamsType {
    AD_PLACEMENT_KEY, ADTYPE, AD_SERVER_URL, VIEW_BACKGROUND, REFRESH_INTERVAL, ADSERVING_FORCE_BANNER_ID
}
