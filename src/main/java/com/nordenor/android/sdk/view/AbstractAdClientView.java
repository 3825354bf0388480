/*
 * Base FrameLayout for mediated ad views. It keeps the ParamParser that adapters read their
 * settings from, and it declares one callback per ad event, each told which network raised it.
 * Subclasses decide what each event does; AbstractAdListener is the caller that tags events with
 * their network.
 */
package com.nordenor.android.sdk.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.nordenor.android.sdk.managers.ParamParser;
import com.nordenor.android.sdk.type.AdNetwork;

/**
 * Base of the views that host mediated ads. The adapters read its parameters and add the network's
 * view to it; the listeners pass each event, with the network it came from, on to it.
 */
public abstract class AbstractAdClientView extends FrameLayout {

    /**
     * Shared by all views; the adapters hand it to the networks as their test flag.
     */
    protected static boolean testMode;

    /**
     * Set once in the constructor and shared with every adapter that reads this view.
     */
    private final ParamParser paramParser;

    protected AbstractAdClientView(Context context, ParamParser paramParser) {
        super(context);
        this.paramParser = paramParser;
    }

    public ParamParser getParamParser() {
        return paramParser;
    }

    public boolean isVisible() {
        // True only for VISIBLE; INVISIBLE and GONE both count as not visible.
        return getVisibility() == VISIBLE;
    }

    public static boolean isTestMode() {
        return testMode;
    }

    public abstract void onReceivedAd(AdNetwork adNetwork);

    public abstract void onLoadedAd(AdNetwork adNetwork, boolean loaded);

    public abstract void onFailedToReceiveAd(AdNetwork adNetwork, String reason);

    public abstract void onClickedAd(AdNetwork adNetwork);

    public abstract void onClosedAd(AdNetwork adNetwork);

    public abstract void onRewardedAd(AdNetwork adNetwork);
}
