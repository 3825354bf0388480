/*
 * Keeps at most one pending refresh for an ad on the main looper: schedule cancels whatever is
 * queued and posts a new delayed call to ad.refresh.
 */
package com.nordenor.android.sdk.nativeads;

import android.content.Context;
import android.os.Handler;

/**
 * Runs an ad's refresh after a delay on the main thread.
 */
public class RefreshHandler {
    private final Handler handler;
    private final AdClientNativeAd ad;

    public RefreshHandler(Context context, AdClientNativeAd ad) {
        this.handler = new Handler(context.getMainLooper());
        this.ad = ad;
    }

    /** Replaces any refresh already scheduled. */
    public void schedule(final Context context, long millis) {
        // Scheduling twice within the delay runs only the later refresh.
        stop();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ad.refresh(context);
            }
        }, millis);
    }

    public void stop() {
        // A null token removes every callback and message queued on this handler.
        handler.removeCallbacksAndMessages(null);
    }
}
