// Stand-in for the InLocoMedia SDK's AdError: why an ad failed.
package com.inlocomedia.android.ads;

public enum AdError {
    NO_FILL
}
