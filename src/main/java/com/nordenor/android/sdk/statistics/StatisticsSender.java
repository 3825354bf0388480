/*
 * Builds one debug log line per ad event from the placement key and optional forced banner ID that
 * were set beforehand. Nothing is sent anywhere but the log.
 */
package com.nordenor.android.sdk.statistics;

import android.content.Context;

import com.nordenor.android.sdk.util.AdClientLog;

/**
 * Records an ad's events with its placement (and forced banner, if any) in the SDK's log.
 */
public class StatisticsSender {
    private String placementKey;
    private String forceBannerId;

    public void setPlacementKey(String placementKey) {
        this.placementKey = placementKey;
    }

    public void setForceBannerId(String forceBannerId) {
        this.forceBannerId = forceBannerId;
    }

    public void sendEvent(Context context, StatisticEvent event, String details) {
        // Example: event STATISTIC_EVENT_AD_CLICK, placement "p1", no forced banner and details
        // "x" give "[STAT] STATISTIC_EVENT_AD_CLICK placement=p1 x"; an unset key prints as null.
        AdClientLog.d("AdClientSDK", "[STAT] " + event + " placement=" + placementKey
                + (forceBannerId != null ? " forced_banner=" + forceBannerId : "") + (details != null ? " " + details : ""));
    }
}
