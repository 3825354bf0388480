/*
 * Tests the mediation adapters that AdNetworkAdapter.create builds from a network and a JSON
 * object of parameters, covering MoPub, InMobi, Inneractive, MobFox, AppTracker under LEADBOLT and
 * InLoco Media. RecordingView stands in for the SDK's ad view and turns each callback into a
 * string such as "received MO_PUB". events() runs pending main-looper work and then drains that
 * list, so each assertion sees only what happened since the previous call. Targeting is set on one
 * shared TargetingParams that the ParamParser hands to the adapters. The last test loads a native
 * ad from AdServer whose answer names a network and checks that the network fills, clicks and
 * reports it.
 */
package com.nordenor.android.sdk.networks.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apptracker.android.track.AppTracker;
import com.inlocomedia.android.ads.AdError;
import com.inneractive.api.ads.sdk.InneractiveAdView;
import com.mopub.mobileads.MoPubView;
import com.nordenor.android.sdk.listeners.InLocoMediaBannerListener;
import com.nordenor.android.sdk.listeners.InLocoMediaInterstitialListener;
import com.nordenor.android.sdk.listeners.InMobiBannerListener;
import com.nordenor.android.sdk.managers.ParamParser;
import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.nordenor.android.sdk.nativeads.ClientNativeAdImageListener;
import com.nordenor.android.sdk.nativeads.ClientNativeAdListener;
import com.nordenor.android.sdk.nativeads.ImageDisplayError;
import com.nordenor.android.sdk.type.AdNetwork;
import com.nordenor.android.sdk.type.AdType;
import com.nordenor.android.sdk.type.Gender;
import com.nordenor.android.sdk.type.ParamsType;
import com.nordenor.android.sdk.type.TargetingParams;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.ProvidedBannerView;
import com.nordenor.android.sdk.view.ProvidedInterstitial;
import com.nordenor.android.sdk.view.ProvidedRewardedVideo;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import renroza.lovelocket.R;
import servers.AdServer;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediationTest {

    /** What a caller of the adapters hands in: a view that records the events it receives. */
    static class RecordingView extends AbstractAdClientView {
        /**
         * Kept in arrival order and drained by events(); only main-thread callbacks are expected
         * to append to it.
         */
        final List<String> events = new ArrayList<>();

        RecordingView(Context context, ParamParser paramParser) {
            super(context, paramParser);
        }

        /**
         * Each override records the network, plus the reason for failures; the loaded flag is not
         * recorded.
         */
        @Override public void onReceivedAd(AdNetwork n) { events.add("received " + n); }
        @Override public void onLoadedAd(AdNetwork n, boolean loaded) { events.add("loaded " + n); }
        @Override public void onFailedToReceiveAd(AdNetwork n, String reason) { events.add("failed " + n + " " + reason); }
        @Override public void onClickedAd(AdNetwork n) { events.add("clicked " + n); }
        @Override public void onClosedAd(AdNetwork n) { events.add("closed " + n); }
        @Override public void onRewardedAd(AdNetwork n) { events.add("rewarded " + n); }
    }

    /**
     * Built per test instance, since JUnit creates a new instance for every test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final TargetingParams targeting = new TargetingParams();
    private RecordingView view;

    @Before
    public void setUp() {
        ParamParser paramParser = new ParamParser(activity, "native");
        // Kept as a field so tests can change age, gender, location or interests before a request
        // and the adapters read the new values.
        paramParser.setTargetingParams(targeting);
        view = new RecordingView(activity, paramParser);
    }

    /**
     * Arguments alternate key and value; an odd count throws ArrayIndexOutOfBoundsException, and
     * no arguments give the empty object the missing-parameter test relies on.
     */
    private static AdNetworkAdapter adapter(AdNetwork network, String... keysAndValues) throws JSONException {
        JSONObject parameters = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            parameters.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return AdNetworkAdapter.create(network, parameters);
    }

    /** Runs what is due on the main thread and returns the events seen since the last call. */
    private List<String> events() {
        // Runs posted callbacks first so that events delivered through the main looper are
        // included in this batch.
        ShadowLooper.idleMainLooper();
        // Copies and then clears, so the next call starts from an empty list.
        List<String> seen = new ArrayList<>(view.events);
        view.events.clear();
        return seen;
    }

    @Test
    public void moPubBannerInterstitialAndRewardedVideo() throws Exception {
        Location location = new Location("gps");
        targeting.setLocation(location);
        targeting.setAge(25);
        targeting.setGender(Gender.FEMALE);
        AdNetworkAdapter adapter = adapter(AdNetwork.MO_PUB, "AD_UNIT_ID", "unit-1");

        MoPubView banner = (MoPubView) adapter.getProvidedView(activity, AdType.BANNER_300X250, view, false).getView();
        // Age and gender become keywords, for example 25 and FEMALE giving "m_age:25,m_gender:f",
        // and the very same Location object is passed on.
        assertEquals("m_age:25,m_gender:f", banner.getKeywords());
        assertSame(location, banner.getLocation());
        assertEquals(Arrays.asList("received MO_PUB"), events());

        ProvidedInterstitial interstitial = adapter.getProvidedInterstitial(activity, view);
        // Creating the interstitial reports "loaded"; showing it reports "received" and then
        // "closed".
        assertEquals(Arrays.asList("loaded MO_PUB"), events());
        interstitial.showAd();
        assertEquals(Arrays.asList("received MO_PUB", "closed MO_PUB"), events());

        // Shown only once MoPub holds a video for the unit; before that the failure goes out.
        ProvidedRewardedVideo rewarded = adapter.getProvidedRewarded(activity, view);
        rewarded.showAd();
        // The first show fails because no video is held yet and starts a load; the second show
        // plays it and reports received, rewarded and closed.
        assertEquals(Arrays.asList("failed MO_PUB Mopub has not RewardedVideo == null", "loaded MO_PUB"), events());
        rewarded.showAd();
        assertEquals(Arrays.asList("received MO_PUB", "rewarded MO_PUB", "closed MO_PUB"), events());
    }

    @Test
    public void moPubKeywordsHoldOnlyWhatIsSet() throws Exception {
        AdNetworkAdapter adapter = adapter(AdNetwork.MO_PUB, "AD_UNIT_ID", "unit-1");
        targeting.setGender(Gender.MALE);
        // Only the fields that are set appear: gender alone gives "m_gender:m", and nothing set
        // gives null rather than an empty string.
        assertEquals("m_gender:m", ((MoPubView) adapter.getProvidedView(activity, AdType.BANNER_300X250, view, false).getView()).getKeywords());
        targeting.setGender(null);
        assertNull(((MoPubView) adapter.getProvidedView(activity, AdType.BANNER_300X250, view, false).getView()).getKeywords());
    }

    @Test
    public void inMobiBannerAndInterstitialReportOnlyTheFirstOutcome() throws Exception {
        targeting.setAge(30);
        targeting.setInterests(Arrays.asList("music", "sports"));
        AdNetworkAdapter adapter = adapter(AdNetwork.IN_MOBI_V3,
                "APPLICATION_ID", "app-1", "PLACEMENT_ID", "123", "DISPLAY_MANAGER", "dm");

        ProvidedBannerView banner = adapter.getProvidedView(activity, AdType.BANNER_300X250, view, false);
        // The InMobi banner is added as the first child of the recording view.
        assertSame(banner.getView(), view.getChildAt(0));
        ProvidedInterstitial interstitial = adapter.getProvidedInterstitial(activity, view);
        // "received" is from the banner and "loaded" is from the interstitial, one outcome for
        // each load.
        assertEquals(Arrays.asList("received IN_MOBI_V3", "loaded IN_MOBI_V3"), events());
        interstitial.showAd();
        assertEquals(Arrays.asList("received IN_MOBI_V3", "closed IN_MOBI_V3"), events());
        // The watchdogs of both loads expire without a second outcome.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        // Six seconds pass the five-second watchdog shown below, yet no late failure follows the
        // outcomes already reported.
        assertEquals(Arrays.asList(), events());
    }

    @Test
    public void inMobiWatchdogFailsASilentLoadAfterFiveSeconds() {
        InMobiBannerListener listener = new InMobiBannerListener(view);
        listener.startTimer();
        // At 4999 ms nothing has happened; the failure fires at exactly 5000 ms.
        ShadowLooper.idleMainLooper(4999, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList(), events());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(Arrays.asList("failed IN_MOBI_V3 No response from InMobi server"), events());
        // A success after the watchdog fired is ignored, so each load reports at most one outcome.
        listener.onAdLoadSucceeded(null);
        assertEquals(Arrays.asList(), events());
    }

    @Test
    public void missingOrMalformedParametersFailTheAdapter() throws Exception {
        for (AdNetwork network : new AdNetwork[] {AdNetwork.MO_PUB, AdNetwork.IN_MOBI_V3, AdNetwork.INNERACTIVE, AdNetwork.LEADBOLT, AdNetwork.MOBFOX}) {
            // With no parameters every listed network throws JSONException for a missing required
            // key.
            assertThrows(JSONException.class, () -> adapter(network));
        }
        // InLoco Media returns null instead of throwing.
        assertNull(adapter(AdNetwork.IN_LOCO_MEDIA));
        // PLACEMENT_ID is parsed as a number, so "12ab" throws NumberFormatException.
        assertThrows(NumberFormatException.class,
                () -> adapter(AdNetwork.IN_MOBI_V3, "APPLICATION_ID", "app-1", "PLACEMENT_ID", "12ab"));
    }

    @Test
    public void inneractiveInterstitialShowsOnlyWhenReady() throws Exception {
        ProvidedInterstitial interstitial = adapter(AdNetwork.INNERACTIVE, "APPLICATION_ID", "app-1").getProvidedInterstitial(activity, view);
        interstitial.showAd();
        // The first show finds no ready ad, reports the failure and starts a load; the second show
        // succeeds.
        assertEquals(Arrays.asList("failed INNERACTIVE Error displaying interstitial ad", "loaded INNERACTIVE"), events());
        interstitial.showAd();
        assertEquals(Arrays.asList("received INNERACTIVE", "closed INNERACTIVE"), events());
    }

    @Test
    public void inneractiveBannerFormatAndVisibilityRules() throws Exception {
        AdNetworkAdapter adapter = adapter(AdNetwork.INNERACTIVE, "APPLICATION_ID", "app-1");
        // Inneractive has no 120x600 format and returns null; 300x250 becomes the Rectangle ad
        // type.
        assertNull(adapter.getProvidedView(activity, AdType.BANNER_120X600, view, false));
        ProvidedBannerView banner = adapter.getProvidedView(activity, AdType.BANNER_300X250, view, false);
        assertEquals(InneractiveAdView.AdType.Rectangle, ((InneractiveAdView) banner.getView()).getAdType());
        assertEquals(Arrays.asList("received INNERACTIVE"), events());

        // A failed banner hides the view only when it was hidden before the request.
        AdNetworkAdapter blank = adapter(AdNetwork.INNERACTIVE, "APPLICATION_ID", " ");
        blank.getProvidedView(activity, AdType.BANNER_300X250, view, false);
        assertEquals(Arrays.asList("failed INNERACTIVE MISSING_APP_ID"), events());
        // The view was visible before the failed request, so it stays visible.
        assertEquals(View.VISIBLE, view.getVisibility());
        view.setVisibility(View.GONE);
        blank.getProvidedView(activity, AdType.BANNER_300X250, view, false);
        assertEquals(Arrays.asList("failed INNERACTIVE MISSING_APP_ID"), events());
        // The view was GONE before the request, so the failure leaves it GONE.
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void mobFoxBannerAndInterstitial() throws Exception {
        AdNetworkAdapter adapter = adapter(AdNetwork.MOBFOX, "INVENTORY_HASH", "hash-1");
        adapter.getProvidedView(activity, AdType.BANNER_300X250, view, false);
        ProvidedInterstitial interstitial = adapter.getProvidedInterstitial(activity, view);
        assertEquals(Arrays.asList("received MOBFOX", "loaded MOBFOX"), events());
        interstitial.showAd();
        assertEquals(Arrays.asList("received MOBFOX", "closed MOBFOX"), events());
        // An empty inventory hash fails right away with "No inventory hash".
        adapter(AdNetwork.MOBFOX, "INVENTORY_HASH", "").getProvidedView(activity, AdType.BANNER_300X250, view, false);
        assertEquals(Arrays.asList("failed MOBFOX No inventory hash"), events());
    }

    @Test
    public void appTrackerInterstitialWithoutBanners() throws Exception {
        AdNetworkAdapter adapter = adapter(AdNetwork.LEADBOLT, "API_KEY", "key-1");
        // AppTracker offers no banners, so asking for one throws UnsupportedOperationException.
        assertThrows(UnsupportedOperationException.class, () -> adapter.getProvidedView(activity, AdType.BANNER_300X250, view, false));
        ProvidedInterstitial interstitial = adapter.getProvidedInterstitial(activity, view);
        assertEquals(Arrays.asList("loaded LEADBOLT"), events());
        interstitial.showAd();
        assertEquals(Arrays.asList("received LEADBOLT", "closed LEADBOLT"), events());
    }

    @Test
    public void appTrackerAgeRange() throws Exception {
        AdNetworkAdapter adapter = adapter(AdNetwork.LEADBOLT, "API_KEY", "key-1");
        // Rows are {min age, max age, age}, with 0 meaning not set: 18 and 24 give "18-24", 18
        // alone gives "18+", age 30 alone gives "30+", and a maximum alone gives null.
        int[][] minMaxAge = {{18, 24, 0}, {18, 0, 0}, {0, 0, 30}, {0, 24, 0}};
        String[] expected = {"18-24", "18+", "30+", null};
        for (int i = 0; i < expected.length; i++) {
            targeting.setMinAge(minMaxAge[i][0]);
            targeting.setMaxAge(minMaxAge[i][1]);
            targeting.setAge(minMaxAge[i][2]);
            adapter.getProvidedInterstitial(activity, view);
            // The range is read from AppTracker's static state, which getProvidedInterstitial sets
            // on each pass.
            assertEquals(expected[i], AppTracker.getAgeRange());
        }
    }

    @Test
    public void inLocoMediaListenersMapTheNetworkCallbacks() {
        InLocoMediaBannerListener banner = new InLocoMediaBannerListener(view);
        // Banner callbacks map as ready to received, left application to clicked, and error to
        // failed with the error's name.
        banner.onAdViewReady(null);
        banner.onAdLeftApplication(null);
        banner.onAdError(null, AdError.NO_FILL);
        InLocoMediaInterstitialListener interstitial = new InLocoMediaInterstitialListener(view);
        // Interstitial callbacks map as ready to loaded, opened to received, left application to
        // clicked, closed to closed, and error to failed.
        interstitial.onAdReady(null);
        interstitial.onAdOpened(null);
        interstitial.onAdLeftApplication(null);
        interstitial.onAdClosed(null);
        interstitial.onAdError(null, AdError.NO_FILL);
        assertEquals(Arrays.asList("received IN_LOCO_MEDIA", "clicked IN_LOCO_MEDIA", "failed IN_LOCO_MEDIA NO_FILL",
                "loaded IN_LOCO_MEDIA", "received IN_LOCO_MEDIA", "clicked IN_LOCO_MEDIA", "closed IN_LOCO_MEDIA",
                "failed IN_LOCO_MEDIA NO_FILL"), events());
    }

    @Test
    public void nativeAnswerNamingANetworkLoadsThroughThatNetwork() throws Exception {
        // This test starts its own server and stops it in finally, even when an assertion fails.
        AdServer server = AdServer.start("127.0.0.1", 0);
        try {
            // Each pair is a forced banner id and the title that network fills in, for example
            // "301" giving "Ad mopub-native-unit".
            String[][] bannerAndTitle = {{"301", "Ad mopub-native-unit"}, {"302", "Ad 1234567890"}, {"303", "Ad leadbolt-key"}};
            for (String[] expected : bannerAndTitle) {
                List<String> heard = new ArrayList<>();
                AdClientNativeAd ad = new AdClientNativeAd(activity);
                HashMap<ParamsType, Object> config = new HashMap<>();
                config.put(ParamsType.AD_PLACEMENT_KEY, "placement");
                config.put(ParamsType.AD_SERVER_URL, "http://127.0.0.1:" + server.port() + "/");
                config.put(ParamsType.ADSERVING_FORCE_BANNER_ID, expected[0]);
                ad.setConfiguration(activity, config);
                AdClientNativeAdBinder binder = new AdClientNativeAdBinder(R.layout.native_ad_layout);
                binder.bindTextAsset(AdClientNativeAd.TITLE_TEXT_ASSET, R.id.headlineView);
                binder.bindTextAsset(AdClientNativeAd.CALL_TO_ACTION_TEXT_ASSET, R.id.callToActionButton);
                binder.bindImageAsset(AdClientNativeAd.ICON_IMAGE_ASSET, R.id.iconView);
                binder.bindImageAsset(AdClientNativeAd.PRIVACY_ICON_IMAGE_ASSET, R.id.sponsoredIcon);
                AdClientNativeAdRenderer renderer = new AdClientNativeAdRenderer(binder);
                renderer.setClientNativeAdImageListener(new ClientNativeAdImageListener() {
                    @Override public void onShowImageFailed(ImageView v, String url, ImageDisplayError e) { }
                    @Override public void onShowImageSuccess(ImageView v, String url) { }
                    @Override public void onNeedToShowImage(ImageView v, String url) { heard.add(url); }
                });
                ad.setRenderer(renderer);
                ad.setClientNativeAdListener(new ClientNativeAdListener() {
                    @Override public void onReceivedAd(AdClientNativeAd a, boolean ui) { heard.add("received"); }
                    @Override public void onFailedToReceiveAd(AdClientNativeAd a, boolean ui) { heard.add("failed"); }
                    @Override public void onClickedAd(AdClientNativeAd a, boolean ui) { heard.add("clicked"); }
                    @Override public void onLoadingAd(AdClientNativeAd a, String message, boolean ui) { heard.add("loading"); }
                });
                ad.load(activity);
                // Polls up to 100 times, 50 ms of real time each, until the first callback
                // arrives.
                for (int i = 0; i < 100 && heard.isEmpty(); i++) {
                    Thread.sleep(50);
                    ShadowLooper.idleMainLooper();
                }
                // Before the view is shown, only "loading" is reported.
                assertEquals(Arrays.asList("loading"), heard);
                heard.clear();

                // Shown: the network's assets fill the view, the network takes its clicks and its
                // impression comes before ours.
                View view = ad.getView(activity);
                activity.setContentView(view);
                assertEquals(expected[1], ((TextView) view.findViewById(R.id.headlineView)).getText().toString());
                // The root view is clicked rather than the call-to-action button, because the
                // network takes the clicks here.
                view.performClick();
                ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
                // Both image requests come first, then "clicked", and "received" only after two
                // seconds of looper time.
                assertEquals(Arrays.asList(ad.getImageAsset(AdClientNativeAd.ICON_IMAGE_ASSET).getUrl(),
                        "http://cdn.ads.example/imgs/privacy_information_icon.png", "clicked", "received"), heard);
            }
        } finally {
            server.stop();
        }
    }
}
