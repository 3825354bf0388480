/*
 * Adapts the Inneractive SDK for banner and interstitial ads using a single application id read at
 * construction. Each request initialises the static ad manager with the context and builds a view.
 * It then applies user targeting from createUserConfig and comma-joined keywords from getKeywords,
 * attaches a listener bound to the client view, and loads. The returned wrappers destroy their
 * view and then call the manager's static destroy, the counterpart of the initialize call made
 * when they were built.
 */
package com.nordenor.android.sdk.networks.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.nordenor.android.sdk.listeners.InneractiveBannerListener;
import com.nordenor.android.sdk.listeners.InneractiveInterstitialListener;
import com.nordenor.android.sdk.type.AdNetwork;
import com.nordenor.android.sdk.type.AdNetworkParameter;
import com.nordenor.android.sdk.type.AdType;
import com.nordenor.android.sdk.type.Gender;
import com.nordenor.android.sdk.type.TargetingParams;
import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.ProvidedBannerView;
import com.nordenor.android.sdk.view.ProvidedInterstitial;
import com.inneractive.api.ads.sdk.InneractiveAdManager;
import com.inneractive.api.ads.sdk.InneractiveAdView;
import com.inneractive.api.ads.sdk.InneractiveInterstitialView;
import com.inneractive.api.ads.sdk.InneractiveUserConfig;
import com.inneractive.api.ads.sdk.InneractiveVideoConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class InneractiveAdapter extends AdNetworkAdapter {

    private final String applicationId;

    public InneractiveAdapter(AdNetwork adNetwork, JSONObject parameters) throws JSONException {
        super(adNetwork);
        applicationId = getAdNetworkParameter(parameters, AdNetworkParameter.APPLICATION_ID);
    }

    @Override
    public ProvidedBannerView getProvidedView(Context activity, AdType adType, AbstractAdClientView adClientView, boolean tablet) throws Exception {
        // The 120x600 format has no Inneractive equivalent here, so it is logged and null is
        // returned instead of a banner.
        if (adType == AdType.BANNER_120X600) {
            AdClientLog.e("AdClientSDK", "InnerActive doesn't support specified format", null);
            return null;
        }

        // The visibility before the view is forced visible is captured and passed to the banner
        // listener.
        boolean visible = adClientView.isVisible();
        adClientView.setVisibility(View.VISIBLE);

        InneractiveAdManager.initialize(activity);
        // Only BANNER_300X250 maps to Rectangle; every other accepted format requests a standard
        // Banner, and the tablet flag is not consulted.
        InneractiveAdView.AdType actAdType = adType == AdType.BANNER_300X250 ?
                InneractiveAdView.AdType.Rectangle : InneractiveAdView.AdType.Banner;
        final InneractiveAdView adView = new InneractiveAdView(activity,
                applicationId, actAdType);
        InneractiveUserConfig inneractiveUserConfig = createUserConfig(adClientView.getParamParser().getTargetingParams());
        adView.setUserParams(inneractiveUserConfig);
        String keywords = getKeywords(adClientView.getParamParser().getTargetingParams());
        // getKeywords returns an empty string when there is nothing to send, so setKeywords is
        // skipped rather than given an empty value.
        if (!keywords.isEmpty()) {
            adView.setKeywords(keywords);
        }
        adView.setRefreshInterval(0);
        adView.setBannerAdListener(new InneractiveBannerListener(adClientView, visible));
        adView.loadAd();
        return new ProvidedBannerView(adView) {

            @Override
            public void destroy() {
                if (adView != null) {
                    adView.destroy();
                }

                // The static manager teardown follows the view's own destroy and pairs with the
                // initialize call made above.
                InneractiveAdManager.destroy();
            }

        };
    }

    @Override
    public ProvidedInterstitial getProvidedInterstitial(final Context activity, final AbstractAdClientView adClientView) throws Exception {
        InneractiveAdManager.initialize(activity);
        InneractiveVideoConfig videoConfig = new InneractiveVideoConfig();
        // Video settings are applied on the static manager before the interstitial view is
        // created.
        videoConfig.setMaxWifiBitrate(4096);
        InneractiveAdManager.setVideoParams(videoConfig);

        final InneractiveInterstitialView interstitialView = new InneractiveInterstitialView(
                activity, applicationId);
        InneractiveUserConfig inneractiveUserConfig = createUserConfig(adClientView.getParamParser().getTargetingParams());
        interstitialView.setUserParams(inneractiveUserConfig);
        String keywords = getKeywords(adClientView.getParamParser().getTargetingParams());
        if (!keywords.isEmpty()) {
            interstitialView.setKeywords(keywords);
        }
        final InneractiveInterstitialListener listener =
                new InneractiveInterstitialListener(adClientView);
        interstitialView.setInterstitialAdListener(listener);
        interstitialView.loadAd();

        return new ProvidedInterstitial(interstitialView) {

            @Override
            public void destroy() {
                if (interstitialView != null) {
                    interstitialView.destroy();
                }

                InneractiveAdManager.destroy();
            }

            @Override
            public void showAd() {

                if (interstitialView != null) {
                    // Shows only a ready ad. Otherwise the listener is told the display failed,
                    // with the same message as the null-view branch.
                    if (interstitialView.isReady()) {
                        interstitialView.showAd();
                    } else {
                        listener.onFailedToReceiveAd(adClientView, "Error displaying interstitial ad");
                    }
                } else {
                    listener.onFailedToReceiveAd(adClientView, "Error displaying interstitial ad");
                }

            }

        };
    }

    /**
     * Builds user params from targeting. Null targeting gives an empty config, age is set only
     * when positive, and any non-MALE gender maps to FEMALE.
     */
    private InneractiveUserConfig createUserConfig(TargetingParams targetingParams) {
        InneractiveUserConfig inneractiveUserConfig = new InneractiveUserConfig();
        if (targetingParams != null) {
            int age = targetingParams.getAge();
            if (age > 0) {
                inneractiveUserConfig.setAge(age);
            }

            Gender genderType = targetingParams.getGender();
            if (genderType != null) {
                inneractiveUserConfig.setGender(genderType == Gender.MALE
                        ? InneractiveUserConfig.Gender.MALE
                        : InneractiveUserConfig.Gender.FEMALE);
            }
        }

        return inneractiveUserConfig;
    }

    /**
     * Joins keywords with commas, e.g. ["news","sport"] becomes "news,sport". Null targeting or
     * null keywords give "", and so does an empty list.
     */
    private String getKeywords(TargetingParams targetingParams) {
        String result = "";
        if (targetingParams != null) {
            if (targetingParams.getKeywords() != null) {
                result = TextUtils.join(",", targetingParams.getKeywords());
            }
        }
        return result;
    }

}
