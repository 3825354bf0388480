// Stand-in for the MoPub SDK's MoPub class: activity lifecycle calls and the rewarded-video listener.
package com.mopub.common;

import android.app.Activity;

import com.mopub.mobileads.MoPubRewardedVideoListener;

public class MoPub {

    private static MoPubRewardedVideoListener rewardedVideoListener;

    /**
     * These are empty here, while the MoPub SDK forwards these lifecycle calls to rewarded-video
     * networks.
     */
    public static void onCreate(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static MoPubRewardedVideoListener getRewardedVideoListener() {
        return rewardedVideoListener;
    }
}
