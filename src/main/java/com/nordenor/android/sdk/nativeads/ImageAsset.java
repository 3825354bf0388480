/*
 * An immutable image descriptor. ProvidedNativeAd always creates it at 0 by 0, and NativeAdLoader
 * resolves its URL against the ad server.
 */
package com.nordenor.android.sdk.nativeads;

/**
 * An image of a native ad: its URL and size in pixels (0 when unknown).
 */
public class ImageAsset {
    private final String url;
    private final int width;
    private final int height;

    public ImageAsset(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
