/*
 * Adapts MoPub for banners, interstitials, rewarded video and native ads, all keyed by one ad unit
 * id read at construction. Banner and interstitial requests copy the global test-mode flag and the
 * targeting keywords built by appendAgeAndGender into the MoPub object, attach a listener bound to
 * the client view, and load. Banners also take the targeting location. Rewarded video uses MoPub's
 * static API: it initialises rewarded support, registers a listener, and loads by ad unit id. The
 * returned wrapper then forwards show and the activity lifecycle to MoPub.
 */
package com.nordenor.android.sdk.networks.adapters;

import android.app.Activity;
import android.content.Context;

import com.nordenor.android.sdk.listeners.MoPubBannerListener;
import com.nordenor.android.sdk.listeners.MoPubInterstitialListener;
import com.nordenor.android.sdk.listeners.MoPubRewardedVideoListener2;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.ProvidedNativeAd;
import com.nordenor.android.sdk.networks.adapters.nativeads.MoPubNativeAd;
import com.nordenor.android.sdk.type.AdNetwork;
import com.nordenor.android.sdk.type.AdNetworkParameter;
import com.nordenor.android.sdk.type.AdType;
import com.nordenor.android.sdk.type.Gender;
import com.nordenor.android.sdk.type.TargetingParams;
import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.AbstractAdListener;
import com.nordenor.android.sdk.view.ProvidedBannerView;
import com.nordenor.android.sdk.view.ProvidedInterstitial;
import com.nordenor.android.sdk.view.ProvidedRewardedVideo;
import com.mopub.common.MediationSettings;
import com.mopub.common.MoPub;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.MoPubView;

import org.json.JSONException;
import org.json.JSONObject;

public class MoPubAdapter extends AdNetworkAdapter {

    private String adUnitId;

    public MoPubAdapter(AdNetwork adNetwork, JSONObject parameters) throws JSONException {
        super(adNetwork);
        adUnitId = getAdNetworkParameter(parameters, AdNetworkParameter.AD_UNIT_ID);
    }

    @Override
    public ProvidedBannerView getProvidedView(Context activity, AdType adType, AbstractAdClientView adClientView, boolean tablet) throws Exception {
        MoPubView mopubView = new MoPubView(activity);
        // With auto refresh off, this view loads only through the loadAd call below.
        mopubView.setAutorefreshEnabled(false);
        mopubView.setAdUnitId(adUnitId);
        mopubView.setTesting(AbstractAdClientView.isTestMode());
        MoPubBannerListener listener = new MoPubBannerListener(adClientView);
        mopubView.setBannerAdListener(listener);

        TargetingParams mopubTargetingParams = adClientView.getParamParser().getTargetingParams();
        if (mopubTargetingParams != null) {
            if (mopubTargetingParams.getLocation() != null) {
                // Only banners receive the targeting location; the interstitial path sets keywords
                // alone.
                mopubView.setLocation(mopubTargetingParams.getLocation());
            }
            String keywords = appendAgeAndGender(mopubTargetingParams).toString();
            // An empty keyword string is not sent; this happens when targeting has no positive age
            // and no gender.
            if (keywords.length() > 0) {
                mopubView.setKeywords(keywords);
            }
        }

        mopubView.loadAd();

        // The wrapper keeps the ad unit id and test flag alongside the view and destroys the
        // MoPubView when released.
        return new MoPubBannerAdView(mopubView, adUnitId, AbstractAdClientView.isTestMode());
    }

    @Override
    public ProvidedInterstitial getProvidedInterstitial(final Context activity, final AbstractAdClientView adClientView) throws Exception {
        AbstractAdListener listener = new AbstractAdListener(AdNetwork.MO_PUB) {};
        final MoPubInterstitial interstitial =
                new MoPubInterstitial((Activity) activity, adUnitId);
        interstitial.setTesting(AbstractAdClientView.isTestMode());
        TargetingParams mopubTargetingParams = adClientView.getParamParser().getTargetingParams();
        if (mopubTargetingParams != null) {
            String keywords = appendAgeAndGender(mopubTargetingParams).toString();
            if (keywords.length() > 0) {
                interstitial.setKeywords(keywords);
            }
        }
        interstitial.setInterstitialAdListener(new MoPubInterstitialListener(adClientView));
        interstitial.load();

        return new ProvidedInterstitial(interstitial) {

            @Override
            public void destroy() {
                interstitial.destroy();
            }

            @Override
            public void showAd() {
                interstitial.show();
            }

        };
    }

    @Override
    public ProvidedNativeAd getProvidedNativeAd(Context activity, AdClientNativeAd adClientNativeAd) throws Exception {
        return new MoPubNativeAd(activity, adClientNativeAd, adUnitId);
    }

    /**
     * Builds MoPub keyword pairs: age 25 and MALE give "m_age:25,m_gender:m", while a non-MALE
     * gender alone gives "m_gender:f". The comma is added only when an age pair precedes the
     * gender. The argument must be non-null, and both callers check this before calling.
     */
    private StringBuilder appendAgeAndGender(TargetingParams targetingParams) {
        StringBuilder sb = new StringBuilder();
        if (targetingParams.getAge() > 0) {
            sb.append("m_age:").append(targetingParams.getAge());
        }
        if (targetingParams.getGender() != null) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("m_gender:").append(targetingParams.getGender() == Gender.MALE ? "m" : "f");
        }
        return sb;
    }

    @Override
    public ProvidedRewardedVideo getProvidedRewarded(final Context activity, final AbstractAdClientView adClientView) throws Exception {
        // Each call initialises rewarded support with no mediation settings and calls
        // MoPub.onCreate with the activity, before the listener is set and the load is requested.
        MoPubRewardedVideos.initializeRewardedVideo((Activity) activity, new MediationSettings[0]);
        MoPub.onCreate((Activity) activity);
        final MoPubRewardedVideoListener2 listener = new MoPubRewardedVideoListener2(adClientView);
        // The listener is registered on MoPub globally and also given to the wrapper, so showAd
        // can report failure through it.
        MoPub.setRewardedVideoListener(listener);

        MoPubRewardedVideos.loadRewardedVideo(adUnitId, new MediationSettings[0]);
        return new ProvidedRewardedVideo(listener) {

            @Override
            public void showAd() {
                AdClientLog.d("AdClientSDK", "[MOPUB] [REWARDED]: showAd : hasRewardedVideo = " + MoPubRewardedVideos.hasRewardedVideo(adUnitId));
                // Shows only when MoPub reports a video for this ad unit; otherwise the failure is
                // reported to the client view through the listener.
                if (MoPubRewardedVideos.hasRewardedVideo(adUnitId)){
                    MoPubRewardedVideos.showRewardedVideo(adUnitId);
                } else {
                    listener.onFailedToReceiveAd(adClientView, "Mopub has not RewardedVideo == null");
                }
            }

            @Override
            public void resume() {
                // Resume, pause and destroy on this wrapper each pass the same captured activity
                // to the matching MoPub lifecycle hook.
                MoPub.onResume((Activity) activity);
            }

            @Override
            public void pause() {
                MoPub.onPause((Activity) activity);
            }

            @Override
            public void destroy() {
                MoPub.onDestroy((Activity) activity);
            }

        };
    }

    /**
     * Banner wrapper that narrows getView to MoPubView and destroys that view on release. The ad
     * unit id and test flag are carried as public fields.
     */
    private static class MoPubBannerAdView extends ProvidedBannerView {

        public final String adUnitId;
        public final boolean testing;

        MoPubBannerAdView(MoPubView moPubView, String adUnitId, boolean testing) {
            super(moPubView);
            this.adUnitId = adUnitId;
            this.testing = testing;
        }

        @Override
        public MoPubView getView() {
            // The cast holds because the constructor only accepts a MoPubView.
            return (MoPubView) super.getView();
        }

        @Override
        public void destroy() {
            getView().destroy();
        }
    }

}
