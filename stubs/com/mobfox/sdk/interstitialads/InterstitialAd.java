// Stand-in for the MobFox SDK's InterstitialAd: load answers its listener on the main thread
// (failed for a blank inventory hash); show of a loaded ad reports it shown, then closed.
package com.mobfox.sdk.interstitialads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private String inventoryHash;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setInventoryHash(String inventoryHash) {
        this.inventoryHash = inventoryHash;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = !inventoryHash.trim().isEmpty();
            if (loaded) {
                listener.onInterstitialLoaded(this);
            } else {
                listener.onInterstitialFailed(this, "No inventory hash");
            }
        });
    }

    public void show() {
        if (loaded) {
            // Nothing is shown here, but the MobFox SDK reports closing only when the user closes
            // the ad.
            loaded = false;
            new Handler(Looper.getMainLooper()).post(() -> {
                listener.onInterstitialShown(this);
                listener.onInterstitialClosed(this);
            });
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
