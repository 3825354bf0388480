/*
 * Bridges the network's banner callbacks to the SDK's common listener and adds a five-second
 * watchdog, so a request that never gets an answer still ends in a failure. The caller starts the
 * watchdog with startTimer. The first of load success, load failure or timeout sets endTimer,
 * cancels the pending runnable and reports once; any later outcome is ignored. Clicks arrive
 * through onUserLeftApplication, and the other callbacks only log.
 */
package com.nordenor.android.sdk.listeners;

import android.os.Handler;

import com.nordenor.android.sdk.type.AdNetwork;
import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.AbstractAdListener;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

public class InMobiBannerListener extends AbstractAdListener implements InMobiBanner.BannerAdListener {

    private final AbstractAdClientView adClientView;
    /**
     * Set to true by the first outcome and never cleared, so one instance reports the result of
     * one request at most.
     */
    private boolean endTimer = false;
    /**
     * Built without a looper argument, so it posts to the looper of the thread that constructs
     * this listener, and that thread must have one.
     */
    Handler mHandler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            didFailed("No response from InMobi server");
        }
    };

    public InMobiBannerListener(AbstractAdClientView adClientView) {
        super(AdNetwork.IN_MOBI_V3);
        this.adClientView = adClientView;
    }

    @Override
    public void onAdLoadSucceeded(InMobiBanner ad) {
        AdClientLog.d("AdClientSDK", "[InMobi] [BANNER]: onAdLoadSucceeded");
        if (!endTimer) {
            resetTimer();
            onReceivedAd(adClientView);
        }
    }

    @Override
    public void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus status) {
        AdClientLog.d("AdClientSDK", "[InMobi] [BANNER]:  onAdLoadFailed");
        if (!endTimer) {
            resetTimer();
            onFailedToReceiveAd(adClientView, status.getMessage());
        }
    }

    @Override
    public void onAdDisplayed(InMobiBanner ad) {
        AdClientLog.d("AdClientSDK", "[InMobi] [BANNER]:  onAdDisplayed");
    }

    @Override
    public void onAdDismissed(InMobiBanner ad) {
        AdClientLog.d("AdClientSDK", "[InMobi] [BANNER]:  onAdDismissed");
    }

    @Override
    public void onAdInteraction(InMobiBanner ad, Map<Object, Object> params) {
        AdClientLog.d("AdClientSDK", "[InMobi] [BANNER]:  onAdInteraction");
    }

    @Override
    public void onUserLeftApplication(InMobiBanner ad) {
        AdClientLog.d("AdClientSDK", "[InMobi] [BANNER]:  onUserLeftApplication");
        onClickedAd(adClientView);
    }

    @Override
    public void onAdRewardActionCompleted(InMobiBanner ad, Map<Object, Object> rewards) {
        AdClientLog.d("AdClientSDK", "[InMobi] [BANNER]:  onAdRewardActionCompleted");
    }

    private void didFailed(String message){
        AdClientLog.d("AdClientSDK", "[InMobi] [BANNER]:  didFailed:" + message);
        if(!endTimer){
            resetTimer();
            onFailedToReceiveAd(adClientView, message);
        }
    }

    /**
     * Call this after issuing the load request; if no result arrives within 5000 ms, the runnable
     * calls didFailed with "No response from InMobi server".
     */
    public void startTimer(){
        int TIME_WAITING = 5000; // ms
        mHandler.postDelayed(runnable, TIME_WAITING);
    }

    private void resetTimer(){
        endTimer = true;
        mHandler.removeCallbacks(runnable);
    }

}
