/*
 * Holds a network's banner view so that the hosting code can remove it and forward lifecycle calls
 * without knowing the network.
 */
package com.nordenor.android.sdk.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps the banner view a network provided. Adapters override the lifecycle calls their network
 * needs.
 */
public class ProvidedBannerView {

    private final View view;

    public ProvidedBannerView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    /**
     * Takes the banner off the screen by removing it from its parent.
     */
    public void destroy() {
        // A view with no parent, or with a parent that is not a ViewGroup, is left alone, so
        // destroy may be called more than once.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Empty here, as is resume.
     */
    public void pause() {
    }

    public void resume() {
    }
}
