// Stand-in for the MobFox SDK's Banner: a banner view whose load answers its BannerListener on the
// main thread, loaded, or failed for a blank inventory hash.
package com.mobfox.sdk.bannerads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class Banner extends View {

    private String inventoryHash;
    private BannerListener listener;

    public Banner(Context context, int width, int height) {
        super(context);
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public void setInventoryHash(String inventoryHash) {
        this.inventoryHash = inventoryHash;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // No request is made here, while the MobFox SDK fetches a banner and can fail for any
            // hash.
            if (inventoryHash.trim().isEmpty()) {
                listener.onBannerError(this, "No inventory hash");
            } else {
                listener.onBannerLoaded(this);
            }
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
