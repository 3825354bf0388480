/*
 * Forwards network callbacks to an AbstractAdClientView and adds the fixed AdNetwork, so the view
 * knows the source. Each method is a one-line pass-through. A subclass that overrides one without
 * calling super stops that event from reaching the view.
 */
package com.nordenor.android.sdk.view;

import com.nordenor.android.sdk.type.AdNetwork;

/**
 * Base of the network listeners: each event goes on to the view together with the network this
 * listener stands for.
 */
public abstract class AbstractAdListener {

    /**
     * Fixed for the life of the listener; one listener stands for one network.
     */
    private final AdNetwork adNetwork;

    public AbstractAdListener(AdNetwork adNetwork) {
        this.adNetwork = adNetwork;
    }

    public void onReceivedAd(AbstractAdClientView view) {
        view.onReceivedAd(adNetwork);
    }

    public void onLoadedAd(AbstractAdClientView view, boolean loaded) {
        view.onLoadedAd(adNetwork, loaded);
    }

    /**
     * A failure without a reason reaches the view with a null reason.
     */
    public void onFailedToReceiveAd(AbstractAdClientView view) {
        onFailedToReceiveAd(view, null);
    }

    public void onFailedToReceiveAd(AbstractAdClientView view, String reason) {
        // The reason is passed unchanged and may be null.
        view.onFailedToReceiveAd(adNetwork, reason);
    }

    public void onClickedAd(AbstractAdClientView view) {
        view.onClickedAd(adNetwork);
    }

    public void onClosedAd(AbstractAdClientView view) {
        view.onClosedAd(adNetwork);
    }

    public void onRewardedAd(AbstractAdClientView view) {
        view.onRewardedAd(adNetwork);
    }
}
