/*
 * Adds onLogState to the base callbacks, with the same thread flag.
 */
package com.nordenor.android.sdk.nativeads;

/**
 * A native-ad listener that also hears the ad's log messages.
 */
public interface ClientNativeAdListenerExtended extends ClientNativeAdListener {
    void onLogState(String message, boolean onUiThread);
}
