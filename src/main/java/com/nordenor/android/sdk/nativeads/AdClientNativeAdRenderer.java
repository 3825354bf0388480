/*
 * Turns a binder and a native ad into a filled view. createAdView inflates the binder's layout,
 * bindAdView copies each bound asset into its view, and setOnClickListener wires clicks. Every
 * image goes through loadImage, which uses the publisher's image listener when one is set and
 * AdClientNativeAd.displayImage otherwise. Views whose id is not found, or whose type does not fit
 * the asset, are skipped.
 */
package com.nordenor.android.sdk.nativeads;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

/**
 * Builds a native ad's view from its binder and fills it with the ad's assets.
 */
public class AdClientNativeAdRenderer {
    private final AdClientNativeAdBinder binder;
    /**
     * Optional; while it is null, every image is displayed by the SDK.
     */
    private ClientNativeAdImageListener imageListener;

    public AdClientNativeAdRenderer(AdClientNativeAdBinder binder) {
        this.binder = binder;
    }

    public void setClientNativeAdImageListener(ClientNativeAdImageListener imageListener) {
        this.imageListener = imageListener;
    }

    public boolean isViewBound(String key) {
        // True when either the text map or the image map has the key.
        return binder.getTextAssets().containsKey(key) || binder.getImageAssets().containsKey(key);
    }

    /** A new ad view holding the binder's layout. */
    public AdClientNativeAdView createAdView(Activity activity, ViewGroup parent) {
        // The parent argument is not used; the layout is inflated straight into the new view as
        // its child.
        AdClientNativeAdView view = new AdClientNativeAdView(activity);
        LayoutInflater.from(activity).inflate(binder.getLayoutId(), view, true);
        return view;
    }

    /**
     * Puts the ad's text assets into their views and hands its image assets to loadImage; a view
     * whose asset the ad lacks is cleared.
     */
    public void bindAdView(AdClientNativeAdView view, AdClientNativeAd ad) {
        for (Map.Entry<String, Integer> e : binder.getTextAssets().entrySet()) {
            View v = view.findViewById(e.getValue());
            // The text is set even when the ad lacks the asset, using whatever getTextAsset
            // returns.
            if (v instanceof TextView) ((TextView) v).setText(ad.getTextAsset(e.getKey()));
        }
        for (Map.Entry<String, Integer> e : binder.getImageAssets().entrySet()) {
            View v = view.findViewById(e.getValue());
            ImageAsset asset = ad.getImageAsset(e.getKey());
            // The asset is looked up before this type check, but a view that is not an ImageView
            // is left untouched.
            if (!(v instanceof ImageView)) continue;
            // Passing true routes the image through the publisher's listener when one is set.
            if (asset != null) loadImage((ImageView) v, asset.getUrl(), true);
            else ((ImageView) v).setImageDrawable(null);
        }
    }

    /** Only the binder's clickable items take the listener. */
    public void setOnClickListener(AdClientNativeAdView view, View.OnClickListener listener) {
        for (Integer id : binder.getClickableItems()) {
            View v = view.findViewById(id);
            // Ids not found in the layout are skipped without error.
            if (v != null) v.setOnClickListener(listener);
        }
    }

    public View getViewByKey(AdClientNativeAdView view, String key) {
        // A key bound as both text and image resolves to its text view.
        Integer id = binder.getTextAssets().containsKey(key) ? binder.getTextAssets().get(key) : binder.getImageAssets().get(key);
        return id == null ? null : view.findViewById(id);
    }

    /** With notifyListener the image listener shows the image, otherwise displayImage does. */
    public void loadImage(ImageView view, String url, boolean notifyListener) {
        // With no listener set, notifyListener makes no difference.
        if (notifyListener && imageListener != null) {
            imageListener.onNeedToShowImage(view, url);
        } else {
            AdClientNativeAd.displayImage(view, url, null);
        }
    }
}
