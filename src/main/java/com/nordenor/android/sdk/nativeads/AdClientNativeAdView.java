/*
 * Hosts a native ad and drives its timing from the UI thread. Attaching renders the ad and starts
 * a tick that reposts itself; detaching or destroyView removes that tick. setNativeAd, refreshView
 * and attachment all lead to ad.renderAdView, and a support network's view can be swapped in as a
 * child. The paused and refreshHandling flags gate the tick's work without stopping it.
 */
package com.nordenor.android.sdk.nativeads;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The view of a native ad. While attached it ticks once a second: when shown (and not paused) it
 * sends the ad's impressions and, once refresh handling started, advances the ad's refresh timer
 * until a refresh begins.
 */
public class AdClientNativeAdView extends FrameLayout {
    /**
     * The tick period, which is also the amount each tick adds to the refresh timer.
     */
    private static final long TICK_MILLIS = 1000;

    private AdClientNativeAd ad;
    private View supportView;
    private boolean paused;
    private boolean refreshHandling;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // isShown also requires every ancestor to be visible, so a hidden parent halts both
            // impressions and refresh.
            if (ad != null && isShown() && !paused) {
                if (refreshHandling) {
                    ad.advanceRefreshTimer(getContext(), TICK_MILLIS);
                    // A refresh that fails is rescheduled by the ad; the next impression restarts this.
                    refreshHandling = !ad.isRefreshing();
                }
                if (!ad.isImpressionReady() && !ad.isSupportNetworkWaiting()) {
                    ad.setRefreshHandled(true);
                    ad.sendImpressions(AdClientNativeAdView.this);
                }
            }
            // Reposts even when nothing ran, so ticking continues until callbacks are removed.
            postDelayed(this, TICK_MILLIS);
        }
    };

    public AdClientNativeAdView(Context context) {
        super(context);
    }

    public void setNativeAd(AdClientNativeAd ad) {
        this.ad = ad;
        // Before attachment, rendering waits for onAttachedToWindow.
        if (isAttachedToWindow()) ad.renderAdView(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad != null) ad.renderAdView(this);
        // Clearing first keeps a reattach from running two tick chains at once.
        removeCallbacks(tick);
        post(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    public void startRefreshHandling() {
        refreshHandling = true;
    }

    /** Renders the ad's new content on the UI thread. */
    public void refreshView() {
        // Posting lets callers on any thread trigger the render, which runs on the view's UI
        // thread.
        post(new Runnable() {
            @Override
            public void run() {
                if (ad != null) ad.renderAdView(AdClientNativeAdView.this);
            }
        });
    }

    /** Shows a support network's own view inside this one; null removes it. */
    public void setCurrentSupportView(View view) {
        // Setting the same view again does nothing, which avoids a remove and re-add.
        if (supportView == view) return;
        if (supportView != null) removeView(supportView);
        supportView = view;
        if (view != null) addView(view);
    }

    public void pauseView() {
        // Pausing only halts the tick's work; the tick keeps reposting.
        paused = true;
    }

    public void resumeView() {
        paused = false;
    }

    /**
     * After this, ticks stop and the ad is gone. setNativeAd is needed before the view shows an ad
     * again; a later attach restarts ticks that do nothing without an ad.
     */
    public void destroyView() {
        removeCallbacks(tick);
        setCurrentSupportView(null);
        ad = null;
        refreshHandling = false;
    }
}
