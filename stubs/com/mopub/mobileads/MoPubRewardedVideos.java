// Stand-in for the MoPub SDK's MoPubRewardedVideos: loads rewarded videos per ad unit (a blank ad
// unit id fails) and plays a loaded one through to its reward. Answers go to the listener set with
// MoPub.setRewardedVideoListener, on the main thread.
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.MediationSettings;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class MoPubRewardedVideos {

    private static final Set<String> loaded = new HashSet<>();

    public static void initializeRewardedVideo(Activity activity, MediationSettings... settings) {
    }

    public static void loadRewardedVideo(final String adUnitId, MediationSettings... settings) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.trim().isEmpty()) {
                MoPub.getRewardedVideoListener().onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.MISSING_AD_UNIT_ID);
            } else {
                loaded.add(adUnitId);
                MoPub.getRewardedVideoListener().onRewardedVideoLoadSuccess(adUnitId);
            }
        });
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return loaded.contains(adUnitId);
    }

    public static void showRewardedVideo(final String adUnitId) {
        // No video plays here, so start, completion with an empty reward and close all come at
        // once, while the MoPub SDK plays the video before it rewards.
        loaded.remove(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            MoPubRewardedVideoListener listener = MoPub.getRewardedVideoListener();
            listener.onRewardedVideoStarted(adUnitId);
            listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward());
            listener.onRewardedVideoClosed(adUnitId);
        });
    }
}
