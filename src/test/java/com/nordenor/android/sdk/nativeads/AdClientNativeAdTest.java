/*
 * Drives AdClientNativeAd through the sample application's loadNativeAd, a renderer built on
 * native_ad_layout, and an AdServer on a loopback port, then checks assets, request lines,
 * tracking hits, clicks and lifecycle. The ad and image listeners append plain strings to events,
 * and server.hits() lists every request the server received. Loading happens off the main thread,
 * so tests poll with waitFor, which sleeps briefly and advances Robolectric's main looper until a
 * condition holds. Each test shares the params map with the ad it loads, and tearDown destroys the
 * application's ad before stopping the server.
 */
package com.nordenor.android.sdk.nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordenor.android.sdk.type.ParamsType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import renroza.lovelocket.R;
import renroza.lovelocket.model.SampleApplication;
import servers.AdServer;

/** Native ads as MyCreation and the exit dialog join them, against AdServer on loopback. */
@RunWith(RobolectricTestRunner.class)
public class AdClientNativeAdTest {
    /**
     * KEYS and IDS are parallel arrays: KEYS[i] is bound to view IDS[i], for example "icon_img" to
     * R.id.iconView, so both must keep the same order and length.
     */
    private static final List<String> KEYS = Arrays.asList("title_asset", "description_asset", "icon_img", "main_img",
            "rating_asset", "cta_asset", "sponsored_asset", "privacy_icon_img_asset");
    private static final int[] IDS = {R.id.headlineView, R.id.descriptionView, R.id.iconView, R.id.mainImageView,
            R.id.ratingBar, R.id.callToActionButton, R.id.advertiserText, R.id.sponsoredIcon};

    /**
     * A CopyOnWriteArrayList lets waitFor read the list while callbacks append to it without a
     * ConcurrentModificationException.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    /**
     * The same map is handed to every ad; tests change entries such as ADSERVING_FORCE_BANNER_ID
     * after loading and expect later requests to follow them.
     */
    private final HashMap<ParamsType, Object> params = new HashMap<>();
    private AdServer server;
    private String base;
    private Activity activity;

    /**
     * Records only the callback name; the ad argument and the ui flag are ignored, so tests check
     * order and counts, not which ad reported.
     */
    private final ClientNativeAdListener listener = new ClientNativeAdListener() {
        public void onReceivedAd(AdClientNativeAd ad, boolean ui) { events.add("received"); }
        public void onFailedToReceiveAd(AdClientNativeAd ad, boolean ui) { events.add("failed"); }
        public void onClickedAd(AdClientNativeAd ad, boolean ui) { events.add("clicked"); }
        public void onLoadingAd(AdClientNativeAd ad, String message, boolean ui) { events.add("loading"); }
    };

    /** Shows images through displayImage as the app's listeners do, without their retry. */
    private final ClientNativeAdImageListener images = new ClientNativeAdImageListener() {
        // Records the request before calling displayImage, so a test can see which URL was asked
        // for even if that image never loads.
        public void onNeedToShowImage(ImageView view, String url) { events.add("need " + url); AdClientNativeAd.displayImage(view, url, this); }
        public void onShowImageSuccess(ImageView view, String url) { events.add("shown " + url); }
        public void onShowImageFailed(ImageView view, String url, ImageDisplayError e) { events.add("not shown " + url + " " + e.getErrorType()); }
    };

    @Before
    public void setUp() throws Exception {
        server = AdServer.start("127.0.0.1", 0);
        // base ends in "/", so asset and path strings such as base + "imgs/a.png" are appended
        // without another slash.
        base = "http://127.0.0.1:" + server.port() + "/";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        params.put(ParamsType.AD_PLACEMENT_KEY, "test-placement");
        params.put(ParamsType.ADTYPE, "NATIVE_AD");
        params.put(ParamsType.AD_SERVER_URL, base);
    }

    @After
    public void tearDown() {
        // The application keeps the last ad it loaded; destroying it also drops its location
        // registration, as the lifecycle test shows.
        if (app().getAdClientNativeAd() != null) app().getAdClientNativeAd().destroy();
        server.stop();
    }

    private SampleApplication app() {
        return (SampleApplication) activity.getApplication();
    }

    /** The binder of MyCreation and ExitActivity, limited to the given keys. */
    private static AdClientNativeAdBinder binder(String... keys) {
        AdClientNativeAdBinder binder = new AdClientNativeAdBinder(R.layout.native_ad_layout);
        for (String key : keys) {
            // A key not in KEYS gives indexOf -1 and an ArrayIndexOutOfBoundsException, so only
            // names from KEYS may be passed.
            int id = IDS[KEYS.indexOf(key)];
            // Any key containing "img" is bound as an image asset; everything else is bound as
            // text.
            if (key.contains("img")) binder.bindImageAsset(key, id); else binder.bindTextAsset(key, id);
        }
        // Only the call-to-action button is clickable, which is why click tests press that view.
        binder.setClickableItems(Collections.singletonList(R.id.callToActionButton));
        return binder;
    }

    private AdClientNativeAd load(AdClientNativeAdBinder binder) {
        AdClientNativeAdRenderer renderer = new AdClientNativeAdRenderer(binder);
        renderer.setClientNativeAdImageListener(images);
        // loadNativeAd does not return the ad, so it is read back from the application afterwards.
        app().loadNativeAd(activity, params, renderer, listener);
        return app().getAdClientNativeAd();
    }

    private AdClientNativeAd loadAd() throws Exception {
        AdClientNativeAd ad = load(binder(KEYS.toArray(new String[0])));
        // "loading" is the sign of a fetched answer in these tests; "received" comes only once the
        // ad is shown, as the first test asserts.
        waitFor(() -> events.contains("loading"));
        return ad;
    }

    private View show(AdClientNativeAd ad) {
        View view = ad.getView(activity);
        activity.setContentView(view);
        // Runs queued main-thread work, such as filling the views, before the caller inspects the
        // view.
        ShadowLooper.idleMainLooper();
        return view;
    }

    /** Runs the main looper, 100 ms of its clock a step, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws Exception {
        // At most 300 rounds of a 10 ms real sleep plus 100 ms of looper time, which is about 3 s
        // of wall time and 30 s of looper clock.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Fails without a message if the condition never held within those rounds.
        assertTrue(condition.getAsBoolean());
    }

    private int count(String event) {
        return Collections.frequency(events, event);
    }

    private long hits(String part) {
        // Counts hits whose request line contains the given text, for example
        // "/track/impression/101".
        return server.hits().stream().filter(h -> h.contains(part)).count();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void loadFillsTheAdAndLeavesAFailedMediatedBannerOutOfTheNextRequest() throws Exception {
        AdClientNativeAd ad = loadAd();
        assertEquals("Photo Frames HD", ad.getTextAsset(AdClientNativeAd.TITLE_TEXT_ASSET));
        assertEquals(base + "imgs/frames_icon.png", ad.getImageAsset(AdClientNativeAd.ICON_IMAGE_ASSET).getUrl());
        assertEquals(7, ad.getPlacementId());
        List<String> hits = server.hits();
        // Each hit is the path and query, a space, then the user agent; the second request carries
        // exclude=201 and the default WebView user agent.
        assertEquals(2, hits.size());
        assertTrue(hits.get(0), hits.get(0).matches("/native\\?ad_placement_key=test-placement&adtype=NATIVE_AD"
                + "&app=renroza.lovelocket&api=native&session_id=[-0-9a-f]+ .*"));
        assertTrue(hits.get(1).endsWith("&exclude=201 " + WebSettings.getDefaultUserAgent(activity)));
        assertEquals(Collections.singletonList("loading"), events);
    }

    @Test
    public void shownAdCarriesItsAssetsSendsOneImpressionAndOpensItsClick() throws Exception {
        View view = show(loadAd());
        // Waits until the icon from the loopback server is shown and exactly one impression for
        // banner 101 has arrived.
        waitFor(() -> events.contains("shown " + base + "imgs/frames_icon.png") && hits("/track/impression/101") == 1);
        assertEquals("Photo Frames HD", text(view, R.id.headlineView));
        assertEquals("Install now", text(view, R.id.callToActionButton));
        assertEquals("4.5", text(view, R.id.ratingBar));
        assertNotNull(((ImageView) view.findViewById(R.id.iconView)).getDrawable());
        // The privacy icon comes from a fixed host rather than base, so only the request for it is
        // checked, not whether it was shown.
        assertTrue(events.contains("need http://cdn.ads.example/imgs/privacy_information_icon.png"));
        // Three more seconds of looper time must not produce a second "received".
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, count("received"));

        ComponentName market = new ComponentName("store.app", "store.app.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("market");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(market);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(market, filter);
        view.findViewById(R.id.callToActionButton).performClick();
        assertEquals("market://details?id=com.example.frames", shadowOf(activity).getNextStartedActivity().getDataString());
        waitFor(() -> events.contains("clicked") && hits("/track/click/101") == 1);
        // The click adds a click hit but no second impression.
        assertEquals(1, hits("/track/impression/101"));
    }

    @Test
    public void refreshReplacesTheAdInPlaceAndAFailedRefreshIsRetriedLater() throws Exception {
        // Set before loading so that the ad keeps reloading while it is shown.
        params.put(ParamsType.REFRESH_INTERVAL, 1);
        View view = show(loadAd());
        waitFor(() -> events.contains("received") && events.contains("shown " + base + "imgs/frames_main.png"));
        // From the next refresh on, the server is asked for banner 102 instead of the original ad.
        params.put(ParamsType.ADSERVING_FORCE_BANNER_ID, "102");
        waitFor(() -> "Collage Maker".equals(text(view, R.id.headlineView)) && hits("/track/impression/102") == 1);
        // The new ad leaves the main image empty instead of keeping the previous ad's picture.
        assertNull(((ImageView) view.findViewById(R.id.mainImageView)).getDrawable());

        // 999 yields no banner; the view must keep "Collage Maker" and no "failed" may be
        // reported.
        params.put(ParamsType.ADSERVING_FORCE_BANNER_ID, "999");
        waitFor(() -> hits("banner_id=999") > 0 && !app().getAdClientNativeAd().isLoadingInProgress());
        assertEquals("Collage Maker", text(view, R.id.headlineView));
        params.put(ParamsType.ADSERVING_FORCE_BANNER_ID, "101");
        waitFor(() -> "Photo Frames HD".equals(text(view, R.id.headlineView)));
        // Refreshes, successful or not, never report "loading" again; only the first load does.
        assertEquals(1, count("loading"));
        assertFalse(events.contains("failed"));
        assertEquals(1, hits("/track/impression/102"));
    }

    @Test
    public void pauseResumeAndDestroyReachTheViewAndTheLocationRegistration() throws Exception {
        // The permission is granted before loading so that the ad registers for location updates.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        AdClientNativeAd ad = loadAd();
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
        activity.setContentView(ad.getView(activity));
        ad.pause();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        // While paused, two seconds of looper time pass without "received", even though the view
        // is attached.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(events.contains("received"));

        ad.resume(activity);
        assertEquals(1, shadowOf(locations).getLocationUpdateListeners().size());
        waitFor(() -> events.contains("received"));

        ad.destroy();
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        assertFalse(ad.isAdLoaded());
        // Loading a destroyed ad only logs "already destroyed" and does not start a request.
        ad.load(activity);
        assertTrue(ad.getLogMessages().toString().contains("already destroyed"));
        assertFalse(ad.isLoadingInProgress());
    }

    @Test
    public void displayImageShowsADownloadedImageOrSaysWhyNot() throws Exception {
        ImageView shown = new ImageView(activity);
        ImageView failed = new ImageView(activity);
        // Three outcomes: a real download, an unreachable port that fails as NETWORK, and a null
        // view that fails as VIEW_IS_NULL.
        AdClientNativeAd.displayImage(shown, base + "imgs/a.png", images);
        AdClientNativeAd.displayImage(failed, "http://127.0.0.1:1/b.png", images);
        AdClientNativeAd.displayImage(null, base + "imgs/c.png", images);
        // Exactly three events, one per call, in any order, because the downloads finish
        // independently.
        waitFor(() -> events.size() == 3);
        assertTrue(events.containsAll(Arrays.asList("shown " + base + "imgs/a.png",
                "not shown http://127.0.0.1:1/b.png NETWORK", "not shown " + base + "imgs/c.png VIEW_IS_NULL")));
        assertNotNull(shown.getDrawable());
        assertNull(failed.getDrawable());
    }

    @Test
    public void textAssetsLoseUnderscoresButRatingAndSponsoredAndTheLogKeeps100() {
        AdClientNativeAd ad = new AdClientNativeAd(activity);
        ad.setCurrentResponse(new NativeAdResponse());
        ad.putTextAsset(AdClientNativeAd.CALL_TO_ACTION_TEXT_ASSET, "Install_now_");
        ad.putTextAsset(AdClientNativeAd.RATING_ASSET, "4_5");
        ad.putTextAsset(AdClientNativeAd.SPONSORED_ASSET, "Ad_");
        // With true, underscores in text assets become spaces and the trailing one is dropped
        // ("Install_now_" becomes "Install now"); rating and sponsored text stay untouched.
        ad.onAdLoaded(activity, null, true);
        assertEquals("Install now", ad.getTextAsset(AdClientNativeAd.CALL_TO_ACTION_TEXT_ASSET));
        assertEquals("4_5", ad.getTextAsset(AdClientNativeAd.RATING_ASSET));
        assertEquals("Ad_", ad.getTextAsset(AdClientNativeAd.SPONSORED_ASSET));
        // After 151 onAdLoaded calls the log holds 100 messages, so older entries are dropped
        // beyond that cap.
        for (int i = 0; i < 150; i++) ad.onAdLoaded(activity, null, false);
        assertEquals(100, ad.getLogMessages().size());
    }

    @Test
    public void loadNeedsTitleCtaPrivacyIconAndOneImageBound() throws Exception {
        // The title, the call-to-action and an icon are not enough without the privacy icon: the
        // load fails at once and the server is never contacted.
        load(binder("title_asset", "cta_asset", "icon_img"));
        assertEquals(Collections.singletonList("failed"), events);
        assertTrue(server.hits().isEmpty());
        // Title, call-to-action, privacy icon and the main image instead of the icon are enough to
        // load.
        load(binder("title_asset", "cta_asset", "privacy_icon_img_asset", "main_img"));
        waitFor(() -> events.contains("loading"));
    }

    @Test
    public void loadMakesAMissingParserFromTheStoredConfigurationOrFails() throws Exception {
        // Without any configuration the load reports "failed" and does not stay in progress.
        AdClientNativeAd unconfigured = new AdClientNativeAd(activity);
        unconfigured.setRenderer(new AdClientNativeAdRenderer(binder(KEYS.toArray(new String[0]))));
        unconfigured.setClientNativeAdListener(listener);
        unconfigured.load(activity);
        waitFor(() -> events.contains("failed"));
        assertFalse(unconfigured.isLoadingInProgress());
        AdClientNativeAd ad = new AdClientNativeAd(activity);
        // A null context with the params map is enough for the ad to build what it needs and load.
        ad.setConfiguration(null, params);
        ad.setRenderer(new AdClientNativeAdRenderer(binder(KEYS.toArray(new String[0]))));
        ad.setClientNativeAdListener(listener);
        ad.load(activity);
        waitFor(() -> events.contains("loading"));
    }

    @Test
    public void noBannerAnHttpErrorOrABadAnswerIsAFinalFailure() throws Exception {
        // Three final failures, one per cause: no banner for 999, an HTTP error from the missing/
        // path, and an answer from imgs/ that is not a valid ad.
        params.put(ParamsType.ADSERVING_FORCE_BANNER_ID, "999");
        load(binder(KEYS.toArray(new String[0])));
        waitFor(() -> count("failed") == 1);
        params.remove(ParamsType.ADSERVING_FORCE_BANNER_ID);
        params.put(ParamsType.AD_SERVER_URL, base + "missing/");
        load(binder(KEYS.toArray(new String[0])));
        waitFor(() -> count("failed") == 2);
        params.put(ParamsType.AD_SERVER_URL, base + "imgs/");
        load(binder(KEYS.toArray(new String[0])));
        waitFor(() -> count("failed") == 3);
        // Each failure costs exactly one request, so none of them is retried.
        assertEquals(3, server.hits().size());
        assertFalse(events.contains("loading"));
    }

    @Test
    public void clicksOpenPlayLinksInTheMarketAppElseHttpLinksInABrowserElseNothing() {
        AdClientNativeAd ad = new AdClientNativeAd(activity);
        // The view is shown before any response; click() later supplies a response per click URL
        // and rebinds it.
        ad.setConfiguration(activity, params);
        ad.setRenderer(new AdClientNativeAdRenderer(binder(KEYS.toArray(new String[0]))));
        ad.setClientNativeAdListener(listener);
        View view = show(ad);
        ComponentName browser = new ComponentName("browser.app", "browser.app.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
        String play = "https://play.google.com/store/apps/details?id=a.b";
        // With only a browser registered, a store web link opens unchanged in that browser.
        assertEquals(play, click(ad, view, play));
        ComponentName market = new ComponentName("store.app", "store.app.Main");
        IntentFilter marketFilter = new IntentFilter(Intent.ACTION_VIEW);
        marketFilter.addDataScheme("market");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(market);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(market, marketFilter);
        assertEquals("market://details?id=a.b", click(ad, view, play));
        assertEquals("market://details?id=a.b", click(ad, view, "http://play.google.com/store/apps/details?id=a.b"));
        assertEquals("market://details?id=a.b", click(ad, view, "https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3Da.b"));
        // A percent-encoded link that is not a store link is decoded and opened as a web page.
        assertEquals("https://www.example.com/page", click(ad, view, "https%3A%2F%2Fwww.example.com%2Fpage"));
        assertNull(click(ad, view, "mailto:ads@example.com"));
        // Six clicks give five "clicked" events, so not every click is reported.
        assertEquals(5, count("clicked"));
    }

    /**
     * Installs a fresh response holding only the click URL, rebinds the shown view through
     * onAdLoaded, presses the button, and returns the data of the started activity or null.
     */
    private String click(AdClientNativeAd ad, View view, String clickUrl) {
        NativeAdResponse response = new NativeAdResponse();
        response.setClickUrl(clickUrl);
        ad.setCurrentResponse(response);
        ad.onAdLoaded(activity, null, true);
        ShadowLooper.idleMainLooper();
        view.findViewById(R.id.callToActionButton).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started == null ? null : started.getDataString();
    }
}
