/*
 * Maps the network's module callbacks onto the SDK's common listener. Cached becomes loaded,
 * loaded becomes received, closed becomes closed, and failed becomes a failure with no message.
 * Clicks are reported at most once per instance through the isClicked flag. Media completion only
 * logs.
 */
package com.nordenor.android.sdk.listeners;

import com.nordenor.android.sdk.type.AdNetwork;
import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.AbstractAdListener;
import com.apptracker.android.listener.AppModuleListener;

public class LeadboltListener extends AbstractAdListener implements AppModuleListener {

    private AbstractAdClientView adClientView;
    /**
     * Defaults to false and is never reset, so repeated module clicks on the same listener produce
     * one onClickedAd.
     */
    private boolean isClicked;

    public LeadboltListener(AbstractAdClientView adClientView) {
        super(AdNetwork.LEADBOLT);
        this.adClientView = adClientView;
    }
    @Override
    public void onMediaFinished(boolean isFullyWatched) {
        AdClientLog.d("AdClientSDK", "[LEADBOLT] [INT]: onMediaFinished");
    }

    @Override
    public void onModuleCached(String moduleName) {
        AdClientLog.d("AdClientSDK", "[LEADBOLT] [INT]: onModuleCached");
        onLoadedAd(adClientView, true);
    }

    @Override
    public void onModuleLoaded(String moduleName) {
        AdClientLog.d("AdClientSDK", "[LEADBOLT] [INT]: onModuleLoaded");
        // Reported as received, not as loaded; the loaded event comes from onModuleCached.
        onReceivedAd(adClientView);
    }

    @Override
    public void onModuleClicked(String moduleName) {
        AdClientLog.d("AdClientSDK", "[LEADBOLT] [INT]: onModuleClicked");
        if (!isClicked) {
            isClicked = true;
            onClickedAd(adClientView);
        }
    }

    @Override
    public void onModuleClosed(String moduleName) {
        AdClientLog.d("AdClientSDK", "[LEADBOLT] [INT] : onModuleClosed");
        onClosedAd(adClientView);
    }

    @Override
    public void onModuleFailed(String moduleName, String errorMessage, boolean isCached) {
        AdClientLog.d("AdClientSDK", "[LEADBOLT] [INT] : onModuleFailed : " + errorMessage);
        // The error message and the isCached flag are only logged; the failure is reported with no
        // message.
        onFailedToReceiveAd(adClientView);
    }
}
