// Stand-in for the InLocoMedia SDK's AdViewListener: banner events, empty unless overridden.
package com.inlocomedia.android.ads;

public abstract class AdViewListener {

    public void onAdViewReady(AdView adView) {
    }

    public void onAdLeftApplication(AdView adView) {
    }

    public void onAdError(AdView adView, AdError error) {
    }
}
