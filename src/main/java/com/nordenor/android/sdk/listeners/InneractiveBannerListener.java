/*
 * Bridges the network's banner callbacks to the SDK's common listener and reports only the first
 * load outcome. Both the loaded and the failed callbacks set isReceived, so a banner that
 * refreshes, or fails after a first result, produces no further received or failure events. On a
 * first failure, the host view is set to GONE when it was not visible before the request. Clicks
 * are forwarded every time. Expand, collapse, resize and browser events only log.
 */
package com.nordenor.android.sdk.listeners;

import android.view.View;

import com.nordenor.android.sdk.type.AdNetwork;
import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.AbstractAdListener;
import com.inneractive.api.ads.sdk.InneractiveAdView;
import com.inneractive.api.ads.sdk.InneractiveErrorCode;

public class InneractiveBannerListener extends AbstractAdListener implements InneractiveAdView.InneractiveBannerAdListener{

    private final AbstractAdClientView adClientView;

    /**
     * Captured by the constructor; when it is false, a failed first result sets the host view to
     * View.GONE.
     */
    private boolean visibility;//visibility of adview before request

    /**
     * First-outcome latch shared by the loaded and failed callbacks; it is set after each of them
     * and never cleared, so this instance calls onReceivedAd or onFailedToReceiveAd once at most.
     */
    private boolean isReceived = false;


    public InneractiveBannerListener(AbstractAdClientView adClientView, boolean isVisibility) {
        super(AdNetwork.INNERACTIVE);
        this.adClientView = adClientView;
        isReceived = false;
        visibility = isVisibility;
    }

    @Override
    public void inneractiveBannerLoaded(InneractiveAdView adspotView) {
        AdClientLog.d("AdClientSDK", "[INNERACTIVE] [BANNER]: inneractiveBannerLoaded");
        if (!isReceived)
            onReceivedAd(adClientView);
        isReceived = true;

    }

    @Override
    public void inneractiveBannerFailed(InneractiveAdView adspotView, InneractiveErrorCode errorCode) {
        AdClientLog.d("AdClientSDK", "[INNERACTIVE] [BANNER]: inneractiveBannerFailed:" + (errorCode == null ? null : errorCode.toString()));
        if (!isReceived){
            if (!visibility)
                adClientView.setVisibility(View.GONE);
            // A null errorCode is passed on as a null message instead of being dereferenced.
            onFailedToReceiveAd(adClientView, errorCode != null ? errorCode.toString() : null);
        }
        isReceived = true;
    }

    @Override
    public void inneractiveBannerClicked(InneractiveAdView adspotView) {
        AdClientLog.d("AdClientSDK", "[INNERACTIVE] [BANNER]: inneractiveBannerClicked");
        onClickedAd(adClientView);
    }

    @Override
    public void inneractiveBannerExpanded(InneractiveAdView adspotView) {
        AdClientLog.d("AdClientSDK", "[INNERACTIVE] [BANNER]: inneractiveBannerExpanded");
    }

    @Override
    public void inneractiveBannerCollapsed(InneractiveAdView adspotView) {
        AdClientLog.d("AdClientSDK", "[INNERACTIVE] [BANNER]: inneractiveBannerCollapsed");
    }

    @Override
    public void inneractiveBannerResized(InneractiveAdView inneractiveAdView) {
        AdClientLog.d("AdClientSDK", "[INNERACTIVE] inneractiveBannerResized");
    }

    @Override
    public void inneractiveAdWillOpenExternalApp(InneractiveAdView adspotView) {
        AdClientLog.d("AdClientSDK", "[INNERACTIVE] [BANNER]: inneractiveAdWillOpenExternalApp");
    }

    @Override
    public void inneractiveInternalBrowserDismissed(InneractiveAdView adspotView) {
        AdClientLog.d("AdClientSDK", "[INNERACTIVE] [BANNER]: inneractiveInternalBrowserDismissed");
    }
}
