/*
 * Describes how a native ad maps onto a layout. Publishers fill it through the public bind and set
 * methods, and AdClientNativeAdRenderer reads it through the package-private getters when it
 * inflates, fills and wires a view.
 */
package com.nordenor.android.sdk.nativeads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Names a native ad's layout, the view id of each asset key, and the views that take clicks.
 */
public class AdClientNativeAdBinder {
    private final int layoutId;
    private final Map<String, Integer> textAssets = new HashMap<>();
    private final Map<String, Integer> imageAssets = new HashMap<>();
    /**
     * Starts empty, so a binder without setClickableItems makes no view clickable.
     */
    private List<Integer> clickableItems = new ArrayList<>();

    public AdClientNativeAdBinder(int layoutId) {
        this.layoutId = layoutId;
    }

    public void bindTextAsset(String key, int viewId) {
        // Binding a key again replaces its view id; the same applies to image keys.
        textAssets.put(key, viewId);
    }

    public void bindImageAsset(String key, int viewId) {
        imageAssets.put(key, viewId);
    }

    /**
     * Keeps the caller's list itself, so later changes to that list affect click binding.
     */
    public void setClickableItems(List<Integer> clickableItems) {
        this.clickableItems = clickableItems;
    }

    int getLayoutId() {
        return layoutId;
    }

    Map<String, Integer> getTextAssets() {
        return textAssets;
    }

    Map<String, Integer> getImageAssets() {
        return imageAssets;
    }

    List<Integer> getClickableItems() {
        return clickableItems;
    }
}
