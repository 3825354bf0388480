/*
 * Lets the app display native-ad images itself: loadImage calls onNeedToShowImage, and the other
 * two methods report the outcome.
 */
package com.nordenor.android.sdk.nativeads;

import android.widget.ImageView;

/**
 * Shows a native ad's images: the renderer asks it to show each one and hears how that went.
 */
public interface ClientNativeAdImageListener {
    void onShowImageFailed(ImageView imageView, String url, ImageDisplayError error);

    void onShowImageSuccess(ImageView imageView, String url);

    void onNeedToShowImage(ImageView imageView, String url);
}
