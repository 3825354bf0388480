/*
 * The base for native ads served by another network. A subclass's load starts the network, and its
 * callbacks fill assets through putTextAsset and putImageAsset. It then calls reportLoaded,
 * reportFailed or reportClicked, which forward into the owning ad with the stored context.
 * Lifecycle hooks and support-network flags default to doing nothing and returning false.
 */
package com.nordenor.android.sdk.nativeads;

import android.content.Context;

/**
 * A native ad served by another ad network: it loads through that network and reports back
 * into its AdClientNativeAd.
 */
public abstract class ProvidedNativeAd {
    protected final Context context;
    protected final AdClientNativeAd adClientNativeAd;
    /**
     * Set once the network's impression is recorded, and never reset.
     */
    private boolean impressionsSent;

    protected ProvidedNativeAd(Context context, AdClientNativeAd adClientNativeAd) {
        this.context = context;
        this.adClientNativeAd = adClientNativeAd;
    }

    /** Starts the network's load; the network answers on the main thread. */
    public abstract void load();

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public boolean waitForShowedMinimalTimeFromSupportNetwork() {
        return false;
    }

    public boolean isHasSupportNetworkPrivacyIcon() {
        return false;
    }

    public boolean isImpressionsSentBySupportNetwork() {
        return impressionsSent;
    }

    public void sendImpressionsFromSupportNetwork(AdClientNativeAdView view) {
        // The flag is set only after recordImpression returns, so an exception there leaves it
        // false.
        recordImpression(view);
        impressionsSent = true;
    }

    /** The network registers the view (for its clicks). */
    public abstract void renderViewBySupportNetwork(AdClientNativeAdView view);

    /** The network's own impression. */
    protected abstract void recordImpression(AdClientNativeAdView view);

    protected void putTextAsset(String key, String value) {
        adClientNativeAd.putTextAsset(key, value);
    }

    protected void putImageAsset(String key, String url) {
        // Network images carry no size, so width and height are 0.
        adClientNativeAd.putImageAsset(key, new ImageAsset(url, 0, 0));
    }

    protected void reportLoaded() {
        // Reported as loaded with the same arguments a direct banner uses.
        adClientNativeAd.onAdLoaded(context, null, true);
    }

    protected void reportFailed(String message) {
        // Failures carry code 0, no exception and false as the last argument.
        adClientNativeAd.onLoadFailed(context, 0, message, null, false);
    }

    protected void reportClicked() {
        adClientNativeAd.onAdClicked(context);
    }
}
