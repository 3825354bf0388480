// Stand-in for the Inneractive SDK's InneractiveAdView: a banner view whose loadAd answers its
// listener on the main thread, loaded, or failed for a blank application id.
package com.inneractive.api.ads.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class InneractiveAdView extends View {

    public enum AdType {
        Banner, Rectangle
    }

    public interface InneractiveBannerAdListener {

        void inneractiveBannerLoaded(InneractiveAdView adView);

        void inneractiveBannerFailed(InneractiveAdView adView, InneractiveErrorCode errorCode);

        void inneractiveBannerClicked(InneractiveAdView adView);

        void inneractiveBannerExpanded(InneractiveAdView adView);

        void inneractiveBannerCollapsed(InneractiveAdView adView);

        void inneractiveBannerResized(InneractiveAdView adView);

        void inneractiveAdWillOpenExternalApp(InneractiveAdView adView);

        void inneractiveInternalBrowserDismissed(InneractiveAdView adView);
    }

    private final String appId;
    private final AdType adType;
    private InneractiveBannerAdListener listener;

    public InneractiveAdView(Context context, String appId, AdType adType) {
        super(context);
        this.appId = appId;
        this.adType = adType;
    }

    public AdType getAdType() {
        return adType;
    }

    public void setUserParams(InneractiveUserConfig userConfig) {
    }

    public void setKeywords(String keywords) {
    }

    public void setRefreshInterval(int seconds) {
    }

    public void setBannerAdListener(InneractiveBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // No ad is requested here, while the Inneractive SDK fetches one and can fail even
            // with an application id.
            if (appId.trim().isEmpty()) {
                listener.inneractiveBannerFailed(this, InneractiveErrorCode.MISSING_APP_ID);
            } else {
                listener.inneractiveBannerLoaded(this);
            }
        });
    }

    public void destroy() {
    }
}
