/*
 * Keeps, per placement key, the ids of banners that failed since the last reset and formats them
 * as an exclude parameter. Every method synchronizes on the instance, so background loaders and
 * the main thread can share one timer.
 */
package com.nordenor.android.sdk.managers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Remembers, per placement, the banners that failed since the last reset, so the next request
 * asks the ad server to leave them out.
 */
public class RequestTimer {
    private final Map<String, List<Integer>> failedBanners = new HashMap<>();

    public synchronized void reset() {
        failedBanners.clear();
    }

    public synchronized void addBanner(String placementKey, int bannerId) {
        List<Integer> banners = failedBanners.get(placementKey);
        if (banners == null) failedBanners.put(placementKey, banners = new ArrayList<>());
        // Duplicates are kept, so a banner that fails twice is listed twice.
        banners.add(bannerId);
    }

    /** "&exclude=3,7" for failed banners 3 and 7, "" for none. */
    public synchronized String buildParams(String placementKey) {
        List<Integer> banners = failedBanners.get(placementKey);
        // A placement with no failures adds nothing to the URL.
        if (banners == null) return "";
        StringBuilder sb = new StringBuilder("&exclude=");
        for (int i = 0; i < banners.size(); i++) sb.append(i > 0 ? "," : "").append(banners.get(i));
        return sb.toString();
    }
}
