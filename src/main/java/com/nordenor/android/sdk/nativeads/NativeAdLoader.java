/*
 * Runs on a background thread to load one native ad. It installs a fresh response on the ad,
 * fetches the ad's request URL with the ad's user agent, and parses the banner into the response
 * and the ad's assets. The connection is closed before deciding what comes next. A banner without
 * a network is reported loaded from this worker thread. A banner naming a network moves to the
 * main looper, where an adapter builds and loads that network's ad. Every failure reaches
 * ad.onLoadFailed with an HTTP code or 0.
 */
package com.nordenor.android.sdk.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.nordenor.android.sdk.networks.adapters.AdNetworkAdapter;
import com.nordenor.android.sdk.type.AdNetwork;
import com.nordenor.android.sdk.util.Util;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

/**
 * Requests one native ad from the ad server and fills the ad's pending response from the answer
 * {"banner": {banner_id, placement_id, click_url, tracking: {impression: [..], click: [..]},
 * texts: {key: text}, images: {key: {url, width, height}}, network, params}} ({} for no banner).
 * A banner naming a network is loaded through that network's adapter on the main thread.
 */
public class NativeAdLoader implements Runnable {
    private final Context context;
    private final AdClientNativeAd ad;

    public NativeAdLoader(Context context, AdClientNativeAd ad) {
        this.context = context;
        this.ad = ad;
    }

    @Override
    public void run() {
        NativeAdResponse response = new NativeAdResponse();
        // The response is installed before the request, so everything this load fills belongs to
        // it.
        ad.setCurrentResponse(response);
        final JSONObject banner;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ad.getRequestUrl()).openConnection();
            connection.setRequestProperty("User-Agent", ad.getUserAgent().getValue());
            int code = connection.getResponseCode();
            // Any code other than 200, such as 204 or 500, fails with that code and no exception.
            if (code != HttpURLConnection.HTTP_OK) {
                ad.onLoadFailed(context, code, "Ad server answered HTTP " + code, null, true);
                return;
            }
            // The body is decoded as UTF-8 whatever charset the server declares; a body without a
            // banner object yields null.
            banner = new JSONObject(new String(Util.readAll(connection.getInputStream()), "UTF-8")).optJSONObject("banner");
            if (banner == null) {
                // An answer of {} is reported with code 204.
                ad.onLoadFailed(context, HttpURLConnection.HTTP_NO_CONTENT, "No ad to show", null, true);
                return;
            }
            fill(response, banner);
        } catch (Exception e) {
            // I/O and JSON errors, including a missing banner_id, fail with code 0 and carry the
            // exception.
            ad.onLoadFailed(context, 0, "Native ad request failed", e, true);
            return;
        } finally {
            // Runs on every path, so the connection is closed before any success report or
            // main-thread hand-off.
            if (connection != null) connection.disconnect();
        }
        if (!banner.has("network")) {
            // A direct banner reports success from this worker thread.
            ad.onAdLoaded(context, null, true);
            return;
        }
        // The network's ad is created on the main thread; banner is final so the posted task can
        // read it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadFromNetwork(banner);
            }
        });
    }

    private void fill(NativeAdResponse response, JSONObject banner) throws Exception {
        // banner_id is required: getInt throws when it is missing or not numeric, and the whole
        // load fails.
        response.setBannerId(banner.getInt("banner_id"));
        // A missing placement_id reads as 0, and a missing click_url stays null.
        response.setPlacementId(banner.optInt("placement_id"));
        response.setClickUrl(banner.optString("click_url", null));
        response.setTrackingUrls(banner.optJSONObject("tracking"));
        JSONObject texts = banner.optJSONObject("texts");
        if (texts != null) {
            for (Iterator<String> keys = texts.keys(); keys.hasNext(); ) {
                String key = keys.next();
                ad.putTextAsset(key, texts.getString(key));
            }
        }
        JSONObject images = banner.optJSONObject("images");
        if (images != null) {
            for (Iterator<String> keys = images.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONObject image = images.getJSONObject(key);
                // An absolute URL is kept as it is. A relative one is resolved against the ad
                // server URL: a path starting with / replaces the server's whole path, and any
                // other replaces its last segment.
                String url = new URL(new URL(ad.getAdServerUrl()), image.getString("url")).toString();
                ad.putImageAsset(key, new ImageAsset(url, image.optInt("width"), image.optInt("height")));
            }
        }
    }

    /** A failure here leaves this banner out of the next request. */
    private void loadFromNetwork(JSONObject banner) {
        // A missing network yields an empty string, which valueOf rejects and the catch reports.
        String network = banner.optString("network");
        try {
            // An unknown name throws IllegalArgumentException, which is reported as a failure
            // below.
            AdNetwork adNetwork = AdNetwork.valueOf(network);
            ad.reportEvent(adNetwork);
            AdNetworkAdapter adapter = AdNetworkAdapter.create(adNetwork, banner.optJSONObject("params"));
            // A network without an adapter, or an adapter without native support, gives null here
            // and ends as a load failure.
            ProvidedNativeAd provided = adapter == null ? null : adapter.getProvidedNativeAd(context, ad);
            if (provided == null) {
                ad.onLoadFailed(context, 0, "No native ad from " + network, null, false);
                return;
            }
            // The listener is attached before load, so no callback from the network is missed.
            ad.attachResponseListener(provided);
            // Results arrive later through the provided ad's report methods.
            provided.load();
        } catch (Exception e) {
            ad.onLoadFailed(context, 0, "Native ad from " + network + " failed", e, false);
        }
    }
}
