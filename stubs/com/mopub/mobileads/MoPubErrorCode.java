// Stand-in for the MoPub SDK's MoPubErrorCode: why a load failed.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    MISSING_AD_UNIT_ID
}
