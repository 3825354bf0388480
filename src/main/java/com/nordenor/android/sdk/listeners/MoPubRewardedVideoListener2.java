/*
 * Forwards the network's rewarded-video callbacks to the SDK's common listener and keeps no state.
 * Load success becomes onLoadedAd with true, and load failure becomes a failure carrying the error
 * code's text. Playback start becomes received. Click, close and completion become clicked, closed
 * and rewarded. Playback errors are only logged, so a video that fails during play reports no
 * failure through this listener.
 */
package com.nordenor.android.sdk.listeners;

import com.nordenor.android.sdk.type.AdNetwork;
import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.AbstractAdListener;
import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;

import java.util.Set;

public class MoPubRewardedVideoListener2 extends AbstractAdListener implements MoPubRewardedVideoListener {

    private final AbstractAdClientView adClientView;

    public MoPubRewardedVideoListener2(AbstractAdClientView adClientView) {
        super(AdNetwork.MO_PUB);
        this.adClientView = adClientView;
    }

    @Override
    public void onRewardedVideoLoadSuccess(String adUnitId) {
        AdClientLog.d("AdClientSDK", "[MOPUB] [REWARDED]: onRewardedVideoLoadSuccess");
        onLoadedAd(adClientView, true);
    }

    @Override
    public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode moPubErrorCode) {
        AdClientLog.d("AdClientSDK", "[MOPUB] [REWARDED]: onRewardedVideoLoadFailure: " + moPubErrorCode.toString());
        // The raw code text is passed with no network prefix, unlike the banner and interstitial
        // listeners; a null code would throw here.
        onFailedToReceiveAd(adClientView, moPubErrorCode.toString());
    }

    @Override
    public void onRewardedVideoStarted(String adUnitId) {
        AdClientLog.d("AdClientSDK", "[MOPUB] [REWARDED]: onRewardedVideoStarted");
        // The impression is counted when playback starts, not when the video loads.
        onReceivedAd(adClientView);
    }

    @Override
    public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode moPubErrorCode) {
        // Only logged; a playback error sends no failure or close event.
        AdClientLog.d("AdClientSDK", "[MOPUB] [REWARDED]: onRewardedVideoPlaybackError");
    }

    @Override
    public void onRewardedVideoClicked(String adUnitId) {
        AdClientLog.d("AdClientSDK", "[MOPUB] [REWARDED]: onRewardedVideoClicked");
        onClickedAd(adClientView);
    }

    @Override
    public void onRewardedVideoClosed(String adUnitId) {
        AdClientLog.d("AdClientSDK", "[MOPUB] [REWARDED]: onRewardedVideoClosed");
        onClosedAd(adClientView);
    }

    @Override
    public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
        AdClientLog.d("AdClientSDK", "[MOPUB] [REWARDED]: onRewardedVideoCompleted");
        // Completion is where the reward event is sent; the reward and the adUnitIds set are not
        // passed on.
        onRewardedAd(adClientView);
    }
}
