package com.nordenor.android.sdk.nativeads;

import android.content.Context;

import com.nordenor.android.sdk.c.a.g;

/**
 * Hands out the one image loader of the app.
 */
public class VolleyNetworkUtils {
    private static g imageLoader;

    public static synchronized g getImageLoader(Context context) {
        if (imageLoader == null) imageLoader = new g();
        return imageLoader;
    }
}
