/*
 * Base for rewarded video wrappers. The constructor keeps the network object reachable, and each
 * subclass implements showAd for its own network.
 */
package com.nordenor.android.sdk.view;

/**
 * Wraps a network's rewarded video; showAd plays it once loaded. Lifecycle calls do nothing unless
 * the adapter overrides them.
 */
public abstract class ProvidedRewardedVideo {

    /**
     * The network's ad object (or listener), kept as long as this wrapper lives.
     */
    private final Object ad;

    /**
     * This class never reads ad; it only holds the reference so that the object stays reachable.
     */
    public ProvidedRewardedVideo(Object ad) {
        this.ad = ad;
    }

    public abstract void showAd();

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
