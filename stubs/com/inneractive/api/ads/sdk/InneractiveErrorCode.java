// Stand-in for the Inneractive SDK's InneractiveErrorCode: why a load failed.
package com.inneractive.api.ads.sdk;

public enum InneractiveErrorCode {
    MISSING_APP_ID
}
