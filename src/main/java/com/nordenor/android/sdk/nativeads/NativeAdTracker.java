/*
 * Fires tracking pings for a response. Each call starts one new thread that requests every URL of
 * the chosen array in order, resolving relative entries against the server URL. The thread logs
 * each status and moves on after any failure. The context parameter is not read.
 */
package com.nordenor.android.sdk.nativeads;

import android.content.Context;

import com.nordenor.android.sdk.util.AdClientLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fires a response's impression or click tracking URLs (relative ones against the ad server)
 * on a background thread.
 */
public class NativeAdTracker {

    public static void sendImpression(Context context, String serverUrl, JSONObject trackingUrls) {
        send(serverUrl, trackingUrls, "impression");
    }

    public static void sendClick(Context context, String serverUrl, JSONObject trackingUrls) {
        send(serverUrl, trackingUrls, "click");
    }

    private static void send(final String serverUrl, JSONObject trackingUrls, String kind) {
        // A missing tracking object or array means nothing is sent and no thread starts.
        final JSONArray urls = trackingUrls == null ? null : trackingUrls.optJSONArray(kind);
        if (urls == null) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < urls.length(); i++) {
                    HttpURLConnection connection = null;
                    try {
                        // getResponseCode issues the request; the body is never read.
                        connection = (HttpURLConnection) new URL(new URL(serverUrl), urls.getString(i)).openConnection();
                        AdClientLog.d("AdClientSDK", "Tracking " + connection.getURL() + ": " + connection.getResponseCode());
                    } catch (Exception e) {
                        // A bad URL or an I/O error skips only that entry.
                        AdClientLog.e("AdClientSDK", "Tracking failed", e);
                    } finally {
                        // Each connection is closed before the next URL, so a long list does not
                        // hold many open at once.
                        if (connection != null) connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
