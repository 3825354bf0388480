// Stand-in for the InLocoMedia SDK's InterstitialAd: only the type the interstitial listener names.
package com.inlocomedia.android.ads.interstitial;

public class InterstitialAd {
}
