/*
 * Pairs each ad format with a fixed size in density-independent pixels and converts that size to
 * device pixels for the screen a given view is on.
 */
package com.nordenor.android.sdk.type;

import android.view.View;

/**
 * Ad formats with their size in dp (0 for a native ad, which takes its layout's size).
 */
public enum AdType {
    NATIVE_AD(0, 0), BANNER_120X600(120, 600), BANNER_300X250(300, 250);

    private final int width;
    private final int height;

    AdType(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPxWidth(View view) {
        // Scales by the view's display density and rounds, e.g. 300 dp at density 1.5 gives 450
        // px. NATIVE_AD always gives 0 here.
        return Math.round(width * view.getResources().getDisplayMetrics().density);
    }

    public int getPxHeight(View view) {
        return Math.round(height * view.getResources().getDisplayMetrics().density);
    }
}
