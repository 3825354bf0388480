// Stand-in for the Inneractive SDK's InneractiveAdManager: SDK-wide start, stop and video settings,
// which this stand-in accepts and does not use.
package com.inneractive.api.ads.sdk;

import android.content.Context;

public class InneractiveAdManager {

    public static void initialize(Context context) {
    }

    public static void destroy() {
    }

    public static void setVideoParams(InneractiveVideoConfig videoConfig) {
    }
}
