/*
 * Bridges the network's interstitial callbacks to the SDK's common listener, with a five-second
 * watchdog started by startTimer that turns silence into a failure. Load success, load failure and
 * the timeout share the endTimer latch, so only the first of them is reported. Display, dismissal
 * and leaving the app map to received, closed and clicked. onAdReceived, reward, interaction and
 * will-display callbacks only log.
 */
package com.nordenor.android.sdk.listeners;

import android.os.Handler;

import com.nordenor.android.sdk.type.AdNetwork;
import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.AbstractAdListener;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.util.Map;

public class InMobiInterstitialListener extends AbstractAdListener implements InMobiInterstitial.InterstitialAdListener2 {

    private final AbstractAdClientView adClientView;
    /**
     * Timeout in milliseconds for startTimer: a request with no load result after 5000 ms is
     * reported as failed.
     */
    private int TIME_WAITING = 5000; // ms

    private boolean endTimer = false;
    private Handler mHandler = new Handler();

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            didFailed("No response from InMobi server");
        }
    };

    public InMobiInterstitialListener(AbstractAdClientView adClientView) {
        super(AdNetwork.IN_MOBI_V3);
        this.adClientView = adClientView;
    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
        AdClientLog.d("AdClientSDK", "[InMobi] [INT]: onAdLoadFailed");
        // Goes through didFailed instead of reporting directly, so a failure that arrives after a
        // success or a timeout is dropped.
        didFailed(status.getMessage());
    }

    @Override
    public void onAdReceived(InMobiInterstitial ad) {
        AdClientLog.d("AdClientSDK", "[InMobi] [INT]: onAdReceived");
    }

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial ad) {
        AdClientLog.d("AdClientSDK", "[InMobi] [INT]: onAdLoadSucceeded");
        if (!endTimer) {
            resetTimer();
            onLoadedAd(adClientView, true);
        }
    }

    @Override
    public void onAdRewardActionCompleted(InMobiInterstitial ad, Map<Object, Object> rewards) {
        AdClientLog.d("AdClientSDK", "[InMobi] [INT]: onAdRewardActionCompleted");
    }

    @Override
    public void onAdDisplayFailed(InMobiInterstitial ad) {
        AdClientLog.d("AdClientSDK", "[InMobi] [INT]: onAdDisplayFailed");
        // Not gated on endTimer, so it is still delivered after a successful load has set the
        // latch; it carries no message.
        onFailedToReceiveAd(adClientView);
    }

    @Override
    public void onAdWillDisplay(InMobiInterstitial ad) {
        AdClientLog.d("AdClientSDK", "[InMobi] [INT]: onAdWillDisplay");
    }

    @Override
    public void onAdDisplayed(InMobiInterstitial ad) {
        AdClientLog.d("AdClientSDK", "[InMobi] [INT]: onAdDisplayed");
        // Cancels any pending timeout without checking the latch, then reports the ad as shown.
        resetTimer();
        onReceivedAd(adClientView);
    }

    @Override
    public void onAdInteraction(InMobiInterstitial ad, Map<Object, Object> params) {
        AdClientLog.d("AdClientSDK", "[InMobi] [INT]: onAdInteraction");
    }

    @Override
    public void onAdDismissed(InMobiInterstitial ad) {
        AdClientLog.d("AdClientSDK", "[InMobi] [INT]: onAdDismissed");
        onClosedAd(adClientView);
    }

    @Override
    public void onUserLeftApplication(InMobiInterstitial ad) {
        AdClientLog.d("AdClientSDK", "[InMobi] [INT]: onUserLeftApplication");
        onClickedAd(adClientView);
    }

    private void didFailed(String message){
        AdClientLog.d("AdClientSDK", "[InMobi] [INT]: didFailed: " + message);
        if (!endTimer) {
            resetTimer();
            onFailedToReceiveAd(adClientView, message);
        }
    }

    /**
     * Call this once, after the load request; the runnable fires on the handler's looper after
     * TIME_WAITING unless resetTimer removes it first.
     */
    public void startTimer(){
        mHandler.postDelayed(runnable, TIME_WAITING);
    }

    /**
     * Public, so callers can also cancel the watchdog; setting endTimer here also silences any
     * later load outcome.
     */
    public void resetTimer(){
        endTimer = true;
        mHandler.removeCallbacks(runnable);
    }

}
