/*
 * Adapts the InMobi SDK to the adapter layer for banners, interstitials and native ads. Each
 * adapter is built from an application id, a numeric placement id and an optional display-manager
 * name read at construction. Banner and interstitial requests first run init, which starts the SDK
 * with the application id and pushes targeting from the client view. They then build the InMobi ad
 * with the placement id, attach a listener tied to the client view, add display-manager extras
 * when present, start the listener's timer and load. The returned wrappers hold the InMobi object
 * so the caller can show or release it later.
 */
package com.nordenor.android.sdk.networks.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.nordenor.android.sdk.listeners.InMobiBannerListener;
import com.nordenor.android.sdk.listeners.InMobiInterstitialListener;
import com.nordenor.android.sdk.location.LocationProvider;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.ProvidedNativeAd;
import com.nordenor.android.sdk.networks.adapters.nativeads.InMobiNativeAd;
import com.nordenor.android.sdk.type.AdNetwork;
import com.nordenor.android.sdk.type.AdNetworkParameter;
import com.nordenor.android.sdk.type.AdType;
import com.nordenor.android.sdk.type.Gender;
import com.nordenor.android.sdk.type.TargetingParams;
import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.ProvidedBannerView;
import com.nordenor.android.sdk.view.ProvidedInterstitial;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InMobiAdapter extends AdNetworkAdapter {

    private final String applicationId;
    /**
     * Parsed as a base-10 long, so a non-numeric parameter throws NumberFormatException out of the
     * constructor rather than the JSONException it declares.
     */
    private final long placementId;
    private String displaymanager;

    public InMobiAdapter(AdNetwork adNetwork, JSONObject parameters) throws JSONException {
        super(adNetwork);
        applicationId = getAdNetworkParameter(parameters, AdNetworkParameter.APPLICATION_ID);
        placementId = Long.parseLong(getAdNetworkParameter(parameters, AdNetworkParameter.PLACEMENT_ID), 10);
        try {
            // The display manager is optional. If its lookup throws JSONException, the error is
            // only logged, displaymanager stays null, and no extras are sent with requests.
            displaymanager = getAdNetworkParameter(parameters, AdNetworkParameter.DISPLAY_MANAGER);
        } catch (JSONException e) {
            AdClientLog.d("AdClientSDK", e.getMessage());
        }
    }

    @Override
    public ProvidedBannerView getProvidedView(final Context context,
                                              AdType adType,
                                              final AbstractAdClientView adClientView,
                                              boolean tablet) throws Exception {
        // init runs on every banner and interstitial request, so the SDK is re-initialised and
        // targeting pushed again each time.
        init(context, applicationId, adClientView.getParamParser().getTargetingParams());
        // The context must be an Activity; any other Context fails this cast with
        // ClassCastException. The interstitial path has the same requirement.
        InMobiBanner adView = new InMobiBanner((Activity) context, placementId);
        adView.setAnimationType(InMobiBanner.AnimationType.ANIMATION_OFF);
        InMobiBannerListener listener = new InMobiBannerListener(adClientView);
        adClientView.setVisibility(View.VISIBLE);

        // With auto refresh off, the banner loads only through the explicit load() call below.
        adView.setEnableAutoRefresh(false);
        adView.setListener(listener);

        // Sized in pixels from the ad type relative to the client view. The client view is made
        // visible before the ad is added.
        adClientView.addView(adView, new FrameLayout.LayoutParams(
                adType.getPxWidth(adClientView),
                adType.getPxHeight(adClientView)));
        if (displaymanager != null) {
            Map<String, String> extras = new HashMap<String, String>();
            extras.put("displaymanager", displaymanager);
            // Sent alongside the display manager name as its version value, taken from
            // InMobiSdk.getVersion().
            extras.put("displaymanagerver", InMobiSdk.getVersion());
            adView.setExtras(extras);
        }
        // The listener's timer starts before load here, while the interstitial path starts it
        // right after load.
        listener.startTimer();
        adView.load();

        return new ProvidedBannerView(adView);
    }

    @Override
    public ProvidedInterstitial getProvidedInterstitial(final Context context, final AbstractAdClientView adClientView) throws Exception {
        init(context, applicationId, adClientView.getParamParser().getTargetingParams());
        final InMobiInterstitialListener listener = new InMobiInterstitialListener(adClientView);

        final InMobiInterstitial inMobiInterstitial =
                new InMobiInterstitial((Activity) context, placementId, listener);
        if (displaymanager != null) {
            Map<String, String> extras = new HashMap<String, String>();
            extras.put("displaymanager", displaymanager);
            extras.put("displaymanagerver", InMobiSdk.getVersion());
            inMobiInterstitial.setExtras(extras);
        }
        inMobiInterstitial.load();
        listener.startTimer();

        return new ProvidedInterstitial(inMobiInterstitial) {

            @Override
            public void showAd() {
                if (inMobiInterstitial != null) {
                    inMobiInterstitial.show();
                } else {
                    listener.onFailedToReceiveAd(adClientView);
                }
            }

        };
    }

    @Override
    public ProvidedNativeAd getProvidedNativeAd(Context activity, AdClientNativeAd adClientNativeAd) throws Exception {
        // Native ads are built with the same application and placement ids; init is not called on
        // this path.
        return new InMobiNativeAd(activity, adClientNativeAd, applicationId, placementId);
    }

    /**
     * Location comes from the targeting location first, then LocationProvider; otherwise none is
     * set. Age and birth year are passed only when positive. Any gender other
     * than MALE maps to FEMALE.
     */
    private void init(Context context, String appId, TargetingParams targetingParams) {
        InMobiSdk.init(context, appId);
        if (targetingParams != null) {
            if (targetingParams.getLocation() != null) {
                InMobiSdk.setLocation(targetingParams.getLocation());
            } else if (LocationProvider.getInstance().getLocation() != null) {
                InMobiSdk.setLocation(LocationProvider.getInstance().getLocation());
            }
            if (targetingParams.getAge() > 0) {
                InMobiSdk.setAge(targetingParams.getAge());
            }
            if (targetingParams.getBirthYear() > 0) {
                InMobiSdk.setYearOfBirth(targetingParams.getBirthYear());
            }
            if (targetingParams.getGender() != null) {
                InMobiSdk.setGender(targetingParams.getGender() == Gender.MALE ? InMobiSdk.Gender.MALE : InMobiSdk.Gender.FEMALE);
            }
            if (targetingParams.getInterests() != null) {
                // Interests are joined with commas, e.g. ["sports","music"] becomes
                // "sports,music".
                InMobiSdk.setInterests(TextUtils.join(",", targetingParams.getInterests()));
            }
            if (targetingParams.getLanguage() != null) {
                InMobiSdk.setLanguage(targetingParams.getLanguage());
            }

        } else {
            // Without targeting, only the location from LocationProvider is pushed, and only if it
            // is non-null. Age, birth year, gender, interests and language are not set on this
            // branch.
            if (LocationProvider.getInstance().getLocation() != null) {
                InMobiSdk.setLocation(LocationProvider.getInstance().getLocation());
            }

        }
    }

}
