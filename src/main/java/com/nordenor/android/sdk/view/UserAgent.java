/*
 * Reads the system WebView's default user agent once, at construction, and returns that same
 * string afterwards.
 */
package com.nordenor.android.sdk.view;

import android.content.Context;
import android.webkit.WebSettings;

/**
 * The device's browser user agent, sent with ad requests.
 */
public class UserAgent {
    private final String value;

    public UserAgent(Context context) {
        // WebSettings.getDefaultUserAgent needs API level 17 or later.
        value = WebSettings.getDefaultUserAgent(context);
    }

    public String getValue() {
        return value;
    }
}
