/*
 * Stand-in for the Pubnative SDK's ad model: plain fields holding the ad's data, and a record of
 * whether tracking started (with which view) or stopped.
 */
package net.pubnative.sdk.core.request;

import com.nordenor.android.sdk.nativeads.AdClientNativeAdView;

/**
 * An ad's text data and rating, and its tracking state.
 */
public class PNAdModel
{
    public String title;
    public String description;
    public String callToAction;
    public float starRating;
    /** The view given to startTracking, or null. */
    public AdClientNativeAdView trackedView;
    public boolean trackingStopped;

    public String getTitle()
    {
        return title;
    }

    public String getDescription()
    {
        return description;
    }

    public String getCallToAction()
    {
        return callToAction;
    }

    public float getStarRating()
    {
        return starRating;
    }

    public void startTracking(AdClientNativeAdView view)
    {
        // Only stores the view here, while the Pubnative SDK starts impression and click tracking
        // on it.
        trackedView = view;
    }

    public void stopTracking()
    {
        trackingStopped = true;
    }
}
