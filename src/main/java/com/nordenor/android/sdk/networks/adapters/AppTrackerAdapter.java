/*
 * Bridges the AppTracker SDK into the ad-network adapter layer. It reads an API key from the
 * network parameters at construction and uses it for interstitial and native requests.
 * Interstitials go through the SDK's static session: a listener wrapping the client view is
 * registered, the session is started, targeting is pushed, and the "inapp" module is cached so the
 * returned wrapper can display it later. Banners are not offered by this adapter.
 */
package com.nordenor.android.sdk.networks.adapters;

import android.content.Context;

import com.nordenor.android.sdk.listeners.LeadboltListener;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.ProvidedNativeAd;
import com.nordenor.android.sdk.networks.adapters.nativeads.AppTrackerNativeAd;
import com.nordenor.android.sdk.type.AdNetwork;
import com.nordenor.android.sdk.type.AdNetworkParameter;
import com.nordenor.android.sdk.type.AdType;
import com.nordenor.android.sdk.type.Gender;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.ProvidedBannerView;
import com.nordenor.android.sdk.view.ProvidedInterstitial;
import com.apptracker.android.track.AppTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class AppTrackerAdapter extends AdNetworkAdapter {

    /**
     * Set once in the constructor and shared by the interstitial session and by every native ad
     * created here.
     */
    private String apiKey;

    public AppTrackerAdapter(AdNetwork adNetwork, JSONObject parameters) throws JSONException {
        super(adNetwork);
        apiKey = getAdNetworkParameter(parameters, AdNetworkParameter.API_KEY);
    }

    @Override
    public ProvidedBannerView getProvidedView(Context activity, AdType adType, AbstractAdClientView adClientView, boolean tablet) {
        // Banner requests always fail here with an unchecked exception, so callers must not route
        // banner formats to this network.
        throw new UnsupportedOperationException();
    }

    @Override
    public ProvidedInterstitial getProvidedInterstitial(final Context activity, AbstractAdClientView adClientView) throws Exception {
        // The same listener is registered with the static SDK and handed to the returned wrapper,
        // so load and display events report to one client view.
        final LeadboltListener listener = new LeadboltListener(adClientView);
        AppTracker.setCrashHandlerStatus(false);
        AppTracker.setModuleListener(listener);
        // Auto caching is disabled, which is why the module is cached explicitly further down
        // before showAd can display it.
        AppTracker.startSession(activity, apiKey, AppTracker.DISABLE_AUTO_CACHE);
        if (adClientView.getParamParser().getTargetingParams() != null) {
            // Builds the age range: min 18 with max 24 gives "18-24", and min 18 with max 0 gives
            // "18+". With no min but age 30 it is "30+". If none of these is positive, no age
            // range is set.
            if (adClientView.getParamParser().getTargetingParams().getMinAge() > 0) {
                StringBuilder ageRange = new StringBuilder();
                ageRange.append(adClientView.getParamParser().getTargetingParams().getMinAge());
                if (adClientView.getParamParser().getTargetingParams().getMaxAge() > 0) {
                    ageRange.append("-").append(adClientView.getParamParser().getTargetingParams().getMaxAge());
                } else {
                    ageRange.append("+");
                }
                AppTracker.setAgeRange(ageRange.toString());
            } else if (adClientView.getParamParser().getTargetingParams().getAge() > 0) {
                AppTracker.setAgeRange(adClientView.getParamParser().getTargetingParams().getAge() + "+");
            }
            if (adClientView.getParamParser().getTargetingParams().getGender() != null) {
                // Any non-null gender other than MALE is sent as "Female".
                AppTracker.setGender(adClientView.getParamParser().getTargetingParams().getGender() == Gender.MALE ? "Male" : "Female");
            }
        }
        // Runs after targeting is set, so the cached module is requested with it. showAd later
        // loads the same "inapp" placement.
        AppTracker.loadModuleToCache(activity, "inapp");

        return new ProvidedInterstitial(listener) {

            @Override
            public void showAd() {
                AppTracker.loadModule(activity, "inapp");
            }

        };
    }

    @Override
    public ProvidedNativeAd getProvidedNativeAd(Context activity, AdClientNativeAd adClientNativeAd) throws Exception {
        return new AppTrackerNativeAd(activity, adClientNativeAd, apiKey);
    }

}
