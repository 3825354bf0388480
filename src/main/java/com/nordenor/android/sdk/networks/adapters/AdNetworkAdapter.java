/*
 * The base for per-network adapters. create maps an AdNetwork to its adapter and hands it the
 * network parameters from the ad server answer. Subclasses read those parameters through
 * getAdNetworkParameter and build banner, interstitial, rewarded or native objects on request.
 * Native and rewarded support are optional: the defaults return null, which NativeAdLoader treats
 * as no ad.
 */
package com.nordenor.android.sdk.networks.adapters;

import android.content.Context;

import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.ProvidedNativeAd;
import com.nordenor.android.sdk.type.AdNetwork;
import com.nordenor.android.sdk.type.AdNetworkParameter;
import com.nordenor.android.sdk.type.AdType;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.ProvidedBannerView;
import com.nordenor.android.sdk.view.ProvidedInterstitial;
import com.nordenor.android.sdk.view.ProvidedRewardedVideo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the ad network adapters: each turns the network parameters of an answer into that
 * network's banner, interstitial, rewarded video or native ad.
 */
public abstract class AdNetworkAdapter {

    protected final AdNetwork adNetwork;

    protected AdNetworkAdapter(AdNetwork adNetwork) {
        this.adNetwork = adNetwork;
    }

    /**
     * Makes the adapter of a network from its parameters, or null for a network without one.
     * A missing required parameter throws JSONException.
     */
    public static AdNetworkAdapter create(AdNetwork network, JSONObject parameters) throws JSONException {
        // A null network throws NullPointerException from the switch.
        switch (network) {
            case MO_PUB:
                return new MoPubAdapter(network, parameters);
            case IN_MOBI_V3:
                return new InMobiAdapter(network, parameters);
            case INNERACTIVE:
                return new InneractiveAdapter(network, parameters);
            case LEADBOLT:
                return new AppTrackerAdapter(network, parameters);
            case MOBFOX:
                return new MobFoxAdapter(network, parameters);
            // Any other network gets null, which NativeAdLoader reports as a load failure.
            default:
                return null;
        }
    }

    /**
     * Reads the parameter stored under the parameter's name; JSONException when it is missing.
     */
    protected String getAdNetworkParameter(JSONObject parameters, AdNetworkParameter parameter) throws JSONException {
        // The key is the constant's exact name, case included; a null parameters object throws
        // NullPointerException.
        return parameters.getString(parameter.name());
    }

    /**
     * May throw any exception while building the view, so callers must catch Exception.
     */
    public abstract ProvidedBannerView getProvidedView(Context context, AdType adType, AbstractAdClientView adClientView, boolean tablet) throws Exception;

    public abstract ProvidedInterstitial getProvidedInterstitial(Context context, AbstractAdClientView adClientView) throws Exception;

    /**
     * Networks that serve native ads override this.
     */
    public ProvidedNativeAd getProvidedNativeAd(Context context, AdClientNativeAd adClientNativeAd) throws Exception {
        return null;
    }

    public ProvidedRewardedVideo getProvidedRewarded(Context context, AbstractAdClientView adClientView) throws Exception {
        return null;
    }
}
