/*
 * Adapts MobFox for banners and interstitials, keyed by an inventory hash read at construction.
 * Each request builds the MobFox ad, attaches a listener bound to the client view, sets the hash
 * and loads. The returned wrappers pass the host's pause and resume through to the MobFox object
 * after the base-class handling.
 */
package com.nordenor.android.sdk.networks.adapters;

import android.content.Context;
import android.widget.RelativeLayout;

import com.nordenor.android.sdk.listeners.MobFoxBannerListener;
import com.nordenor.android.sdk.listeners.MobFoxInterstitialListener;
import com.nordenor.android.sdk.type.AdNetwork;
import com.nordenor.android.sdk.type.AdNetworkParameter;
import com.nordenor.android.sdk.type.AdType;
import com.nordenor.android.sdk.view.AbstractAdClientView;
import com.nordenor.android.sdk.view.ProvidedBannerView;
import com.nordenor.android.sdk.view.ProvidedInterstitial;
import com.mobfox.sdk.bannerads.Banner;
import com.mobfox.sdk.interstitialads.InterstitialAd;

import org.json.JSONException;
import org.json.JSONObject;

public class MobFoxAdapter extends AdNetworkAdapter {

    private String inventoryHash;

    public MobFoxAdapter(AdNetwork adNetwork, JSONObject parameters) throws JSONException {
        super(adNetwork);
        inventoryHash = getAdNetworkParameter(parameters, AdNetworkParameter.INVENTORY_HASH);
    }

    @Override
    public ProvidedBannerView getProvidedView(Context activity, AdType adType, AbstractAdClientView adClientView, boolean tablet) throws Exception {
        // Width and height come from adType.getWidth and getHeight without pixel scaling, and the
        // same values size the layout params.
        final Banner banner = new Banner(activity, adType.getWidth(), adType.getHeight());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(adType.getWidth(), adType.getHeight());
        // Centred both horizontally and vertically within a RelativeLayout parent.
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        banner.setLayoutParams(lp);

        banner.setListener(new MobFoxBannerListener(adClientView));
        banner.setInventoryHash(inventoryHash);

        banner.load();
        return new ProvidedBannerView(banner) {
            @Override
            public void pause() {
                // The base pause runs first and the banner is paused after it; resume below keeps
                // the same order.
                super.pause();
                banner.onPause();
            }

            @Override
            public void resume() {
                super.resume();
                banner.onResume();
            }
        };
    }

    @Override
    public ProvidedInterstitial getProvidedInterstitial(final Context activity, final AbstractAdClientView adClientView) throws Exception {
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        final MobFoxInterstitialListener listener = new MobFoxInterstitialListener(adClientView);
        interstitialAd.setListener(listener);
        // The hash is set after the listener and before load, the same order as the banner path.
        interstitialAd.setInventoryHash(inventoryHash);
        interstitialAd.load();

        // The interstitial is given to the base wrapper and also captured for showAd, pause and
        // resume.
        return new ProvidedInterstitial(interstitialAd) {

            @Override
            public void showAd() {
                if (interstitialAd != null) {
                    interstitialAd.show();
                } else {
                    listener.onFailedToReceiveAd(adClientView);
                }
            }

            @Override
            public void pause() {
                // As with the banner, base handling runs first and the interstitial is paused only
                // when the reference is non-null.
                super.pause();
                if (interstitialAd != null) {
                    interstitialAd.onPause();
                }
            }

            @Override
            public void resume() {
                super.resume();
                if (interstitialAd != null) {
                    interstitialAd.onResume();
                }
            }

        };
    }

}
