/*
 * Static helpers for building ad request URLs, normalising empty strings, opening links in a
 * browsing app and reading streams fully. openBrowsableIfPossible asks
 * isActivityAvailableForIntent before it starts anything, so a device with no matching app gives
 * false rather than an exception.
 */
package com.nordenor.android.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Small helpers for request URLs and for opening links.
 */
public class Util {

    /** Path of the native-ad request on the ad server. */
    public static final String ADS_API_NATIVE = "native";

    /**
     * The server URL with the api path, e.g. "http://host/" and "native" give "http://host/native",
     * followed by "?" when a query is to follow.
     */
    public static String getBaseUrl(Object serverUrl, String api, boolean withQuery) {
        // String.valueOf lets the server URL be any object from the configuration map; null
        // becomes "null".
        String server = String.valueOf(serverUrl);
        return server + (server.endsWith("/") ? "" : "/") + api + (withQuery ? "?" : "");
    }

    /**
     * Maps both null and "" to null, so callers need only test for null.
     */
    public static String emptyToNull(String value) {
        return value == null || value.isEmpty() ? null : value;
    }

    /** Opens the URL in an app that can browse it; false when there is none. */
    public static boolean openBrowsableIfPossible(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; from
        // an Activity the browser joins its task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Checked first so that startActivity is never reached without a handler, which would
        // throw ActivityNotFoundException.
        if (!isActivityAvailableForIntent(context, intent)) {
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    /** Reads the stream to its end and closes it. */
    public static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies up to 8192 bytes per read until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            // Closes the stream even when a read fails; the exception still reaches the caller.
            in.close();
        }
    }

    public static boolean isActivityAvailableForIntent(Context context, Intent intent) {
        // Flags 0 query all matching activities; an empty list means no installed app takes the
        // intent.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
