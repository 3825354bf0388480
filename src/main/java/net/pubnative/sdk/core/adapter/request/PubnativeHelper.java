/*
 * Holds one PNAdModel. The text and rating getters dereference the model with no null check, so
 * setAdModel must be called before them. The tracking methods skip silently when no model is set.
 * The content-info, banner and icon getters cast the model to PubnativeLibraryAdModel and throw
 * ClassCastException for any other model type.
 */
package net.pubnative.sdk.core.adapter.request;

import com.nordenor.android.sdk.nativeads.AdClientNativeAdView;

import net.pubnative.sdk.core.request.PNAdModel;

/**
 * Wraps a PNAdModel and forwards ad data and tracking calls to it.
 */
public class PubnativeHelper
{
    /**
     * Package-private, so code in this package can also assign it without setAdModel.
     */
    PNAdModel adModel;

    public void setAdModel(PNAdModel adModel)
    {
        this.adModel = adModel;
    }

    public PNAdModel getAdModel()
    {
        return adModel;
    }

    public String getTitle()
    {
        return adModel.getTitle();
    }

    public String getDescription()
    {
        return adModel.getDescription();
    }

    public String getCallToAction()
    {
        return adModel.getCallToAction();
    }

    public String getContentInfoClickUrl()
    {
        return ((PubnativeLibraryAdModel)adModel).getContentInfoClickUrl();
    }

    public String getContentInfoImageUrl()
    {
        return ((PubnativeLibraryAdModel)adModel).getContentInfoImageUrl();
    }

    public String getBannerUrl()
    {
        return ((PubnativeLibraryAdModel)adModel).getBannerUrl();
    }

    public String getIconUrl()
    {
        return ((PubnativeLibraryAdModel)adModel).getIconUrl();
    }

    public float getStarRating()
    {
        return adModel.getStarRating();
    }

    public void stopTracking() {
        if(adModel!=null)
        adModel.stopTracking();
    }

    /**
     * The view passed here is handed straight to the model; stopTracking is the matching call.
     */
    public void startTracking(AdClientNativeAdView view) {
        if(adModel!=null)
        adModel.startTracking(view);
    }
}
