/*
 * Stand-in for the Pubnative SDK's library ad model: a PNAdModel with plain fields for its
 * content-info and image URLs.
 */
package net.pubnative.sdk.core.adapter.request;

import net.pubnative.sdk.core.request.PNAdModel;

/**
 * A PNAdModel that also carries the content-info link and icon, the banner and the icon URLs.
 */
public class PubnativeLibraryAdModel extends PNAdModel
{
    public String contentInfoClickUrl;
    public String contentInfoImageUrl;
    public String bannerUrl;
    public String iconUrl;

    public String getContentInfoClickUrl()
    {
        return contentInfoClickUrl;
    }

    public String getContentInfoImageUrl()
    {
        return contentInfoImageUrl;
    }

    public String getBannerUrl()
    {
        return bannerUrl;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }
}
