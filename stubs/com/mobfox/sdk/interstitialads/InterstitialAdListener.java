// Stand-in for the MobFox SDK's interstitial listener: interstitial events.
package com.mobfox.sdk.interstitialads;

public interface InterstitialAdListener {

    void onInterstitialLoaded(InterstitialAd interstitial);

    void onInterstitialFailed(InterstitialAd interstitial, String error);

    void onInterstitialShown(InterstitialAd interstitial);

    void onInterstitialClicked(InterstitialAd interstitial);

    void onInterstitialClosed(InterstitialAd interstitial);
}
