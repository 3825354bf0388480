/*
 * Holds one native ad through its lifecycle. load builds a request URL from the parsed
 * configuration and hands this object to a NativeAdLoader on a new thread, while package methods
 * such as putTextAsset, putImageAsset, reportEvent and setCurrentResponse fill a pending response.
 * onAdLoaded promotes that pending response to the current one, and onLoadFailed either retries
 * with the next banner or ends the load. renderAdView binds a view and wires clicks, and
 * sendImpressions with onAdReceived send tracking once per loaded response. Refresh reuses load
 * with the refreshing flag set, which suppresses the loading and failure listener callbacks;
 * pause, resume and destroy are forwarded to both responses and the bound view.
 */
package com.nordenor.android.sdk.nativeads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.nordenor.android.sdk.location.LocationProvider;
import com.nordenor.android.sdk.type.AdNetwork;
import com.nordenor.android.sdk.type.ParamsType;
import com.nordenor.android.sdk.util.AdClientLog;
import com.nordenor.android.sdk.util.Util;
import com.nordenor.android.sdk.view.UserAgent;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Represents a single native ad.
 */
public class AdClientNativeAd {

  /**
   * Asset keys used for the response's text and image maps and for the renderer's isViewBound and
   * getViewByKey lookups.
   */
  public static final String SPONSORED_ASSET = "sponsored_asset";
  public static final String TITLE_TEXT_ASSET = "title_asset";
  public static final String SUBTITLE_TEXT_ASSET = "subtitle_asset";
  public static final String DESCRIPTION_TEXT_ASSET = "description_asset";
  public static final String MAIN_IMAGE_ASSET = "main_img";
  public static final String ICON_IMAGE_ASSET = "icon_img";
  public static final String CALL_TO_ACTION_TEXT_ASSET = "cta_asset";
  public static final String RATING_ASSET = "rating_asset";
  public static final String PRIVACY_ICON_IMAGE_ASSET = "privacy_icon_img_asset";
  public static final String AGE_TEXT_ASSET = "age_asset";
  public static final String WARNING_TEXT_ASSET = "warning_asset";

  /**
   * Views that hasRequiredAssets demands unconditionally; it also demands an icon or a main image
   * view.
   */
  private static final String[] REQUIRED_ASSETS = {PRIVACY_ICON_IMAGE_ASSET, TITLE_TEXT_ASSET, CALL_TO_ACTION_TEXT_ASSET};

  /**
   * Held weakly, so this object does not keep the view from being garbage collected; every use
   * checks get() for null first.
   */
  private WeakReference<AdClientNativeAdView> adViewRef;

  private ClientNativeAdListener listener;
  
  private AdClientNativeAdRenderer renderer;
  
  /**
   * The getters, rendering and tracking read only this response, so assets of a load in progress
   * stay invisible until onAdLoaded swaps it in.
   */
  private NativeAdResponse currentResponse;
  /**
   * Filled by loader callbacks; when it is discarded by a new load, a failure or destroy, its
   * provided native ad is destroyed first.
   */
  private NativeAdResponse pendingResponse;
  private RefreshHandler refreshHandler;
  private com.nordenor.android.sdk.managers.ParamParser paramParser;
  /**
   * Collects failed banner ids per placement and adds timing parameters to each request URL; reset
   * on refresh and on a final failure.
   */
  private com.nordenor.android.sdk.managers.RequestTimer requestTimer = new com.nordenor.android.sdk.managers.RequestTimer();

  /**
   * Rebuilt on every load and used as the prefix of getRequestUrl.
   */
  private StringBuilder baseUrlBuilder;

  /**
   * Capped at 100 entries by the addLog methods and cleared after each listener callback has run.
   */
  private final Queue<String> logMessages = new ConcurrentLinkedQueue<>();

  
  private HashMap<ParamsType, Object> configuration;
  private boolean adLoaded;
  private boolean paused;
  private boolean destroyed;
  /**
   * Set while renderAdView binds, so a nested call on the same thread, which the re-entrant lock
   * would let in, does nothing.
   */
  private boolean renderingInProgress = false;
  /**
   * True while a support-network impression is queued; further sendImpressions calls are ignored
   * until it clears.
   */
  private boolean impressionInProgress = false;
  private boolean loadingInProgress = false;
  /**
   * True from refresh until the next successful load or final failure; while set, listener load
   * and failure callbacks are skipped.
   */
  private boolean refreshing = false;
  /**
   * Gate for onAdReceived, which sends impressions only after this is set from outside; it is
   * reset for each new response.
   */
  private boolean refreshHandled;
  /**
   * Guarantees at most one impression per loaded response; cleared in onAdLoaded.
   */
  private boolean impressionsSent;
  private boolean privacyIconShown;
  /**
   * Milliseconds counted by advanceRefreshTimer; reset only after a successful load.
   */
  private long elapsedRefreshTime;
  /**
   * Serves as this ad's identity in equals and hashCode and as the registration key with
   * LocationProvider.
   */
  private long creationTime;
  private final Object lockClick = new Object();
  /**
   * Serialises sendImpressions and onAdReceived, so the impression flags are checked and set
   * together.
   */
  private final Object lockImpression = new Object();
  /**
   * Serialises renderAdView, including the view reference swap.
   */
  private final Object lockRender = new Object();

  private com.nordenor.android.sdk.statistics.StatisticsSender statisticsSender = new com.nordenor.android.sdk.statistics.StatisticsSender();

  private UserAgent userAgent;

  /**
   * Records the creation time used for identity and location registration; the configuration and
   * renderer must still be set before load.
   */
  public AdClientNativeAd(Context context) {
    this.userAgent = new UserAgent(context);
    this.creationTime = System.currentTimeMillis();
  }

  @Override
  public boolean equals(Object o) {
    // Two ads are equal when their creation times in milliseconds match; hashCode uses the same
    // value, keeping the two consistent.
    return (o instanceof AdClientNativeAd) && Long.valueOf(this.creationTime).equals(((AdClientNativeAd) o).creationTime);
  }

  @Override
  public int hashCode() {
    return Long.valueOf(this.creationTime).hashCode();
  }
  /**
   * Sets the configuration of this native ad. The main configuration
   * parameters are the ad placement key and the ad server URL.
   *
   * @param context The context of the current state of the application/object
   * @param configuration is a configuration map with the settings for the
   *          native ad.
   */
  public void setConfiguration(Context context,
                               HashMap<ParamsType, Object> configuration) {

    this.configuration = configuration;

    // When initialization is not possible only an error is logged and paramParser stays null; load
    // later builds a parser from the stored configuration.
    if (com.nordenor.android.sdk.managers.ParamParser.canInitialize(context)) {

      this.paramParser = new com.nordenor.android.sdk.managers.ParamParser(context, Util.ADS_API_NATIVE).withParams(configuration);
      applyConfiguration();
    } else {
      AdClientLog.e("AdClientSDK",
              "Error in configuration.", null
      );
    }
  }

  /**
   * Reads the server URL from the parsed parameters; used as the base for impression and click
   * tracking.
   */
  String getAdServerUrl () {
    return (String)getParamParser().getParams().get(ParamsType.AD_SERVER_URL);
  }

  /**
   * Returns false only when no parameters were parsed, which load reports as a final failure.
   */
  private boolean applyConfiguration() {
    Map<ParamsType, Object> params = paramParser.getParams();
    if (params == null) {
      AdClientLog.e("AdClientSDK", "No configuration found", null);
      return false;
    }

    Object backgroundVal = params.get(ParamsType.VIEW_BACKGROUND);
    int background = backgroundVal instanceof Integer ? (Integer)backgroundVal : 0x00000000;
    AdClientLog.d("AdClientSDK", "Setting view background to "+background);
    return true;
  }

  /**
   * The interval is in seconds, since callers multiply it by 1000. A missing or non-Integer value,
   * or a null parser, throws inside the try and yields 0, which callers treat as refresh switched
   * off.
   */
  public int getRefreshInterval() {
    int refreshInterval;
    try {
      refreshInterval = (Integer) paramParser.getParams().get(ParamsType.REFRESH_INTERVAL);
    } catch (Exception e) {
      AdClientLog.e("AdClientSDK",
              "Error while obtaining refresh interval," +
                      "switching to default.", e
      );
      refreshInterval = 0;
    }
    return refreshInterval;
  }

  com.nordenor.android.sdk.statistics.StatisticsSender getStatisticsSender() {
    return statisticsSender;
  }

  public com.nordenor.android.sdk.managers.ParamParser getParamParser() {
    return paramParser;
  }

  /**
   * Only the pending response records errors; with no load running the message is dropped.
   */
  void reportError(String errorMessage) {
    if (pendingResponse != null)
      pendingResponse.setErrorMessage(errorMessage);
  }

  void putTextAsset(String assetKey, String value) {
    if (pendingResponse == null || assetKey == null || value == null)
      return;
    // Underscores become spaces and the ends are trimmed, so "Install_now_ " is stored as "Install
    // now"; rating and sponsored values are stored unchanged.
    if (!assetKey.equals(RATING_ASSET) && !assetKey.equals(SPONSORED_ASSET)) {
      value = value.replaceAll("_", " ").trim();
    }
    pendingResponse.getTextAssets().put(assetKey, value);
  }

  /**
   * Null keys or assets, or no pending load, are ignored; an existing entry with the same key is
   * replaced.
   */
  void putImageAsset(String assetKey, ImageAsset imageAsset) {
    if (pendingResponse == null || assetKey == null || imageAsset == null)
      return;
    pendingResponse.getImageAssets().put(assetKey, imageAsset);
  }

  /**
   * Returns null when no ad has been loaded yet or the key is unknown.
   */
  public String getTextAsset(String key) {
    if (currentResponse == null || key == null || currentResponse.getTextAssets() == null)
      return null;
    return currentResponse.getTextAssets().get(key);
  }

  public ImageAsset getImageAsset(String key) {
    if (currentResponse == null || key == null || currentResponse.getImageAssets() == null)
      return null;
    return currentResponse.getImageAssets().get(key);
  }

  /**
   * Assigns the specified {@code ClientNativeAdListener} to receive
   * notifications of AdClientNativeAd events
   *
   * @param listener <code>ClientNativeAdListener</code> to use
   */
  public void setClientNativeAdListener(ClientNativeAdListener listener) {
    this.listener = listener;
  }

  @SuppressWarnings("UnusedDeclaration")
  public boolean isAdLoaded() {
    // False after destroy even though destroy has already cleared currentResponse.
    return currentResponse != null && adLoaded && !destroyed;
  }

  /**
   * Loads a new native ad.
   *
   * @param context a Context reference
   */
  public void load(Context context) {

    // Any earlier pending response is dropped first, so a retry or refresh always starts from an
    // empty response.
    if (pendingResponse != null) {
      if (pendingResponse.getProvidedNativeAd() != null) {
        pendingResponse.getProvidedNativeAd().destroy();
      }
      pendingResponse = null;
    }

    // Each of these three checks is a final failure with code 6: listeners hear about it unless a
    // refresh is running, and no request is made.
    if (destroyed) {
      loadingInProgress = false;
      onLoadFailed(context, 6, "Native Ad object already destroyed", null, true);
      return;
    }

    if (renderer == null) {
      loadingInProgress = false;
      onLoadFailed(context, 6, "Native Ad renderer already destroyed", null, true);
      return;
    }

    if (!hasRequiredAssets()) {
      loadingInProgress = false;
      onLoadFailed(context, 6, "Please check your native ad layout. Native ad format must contain at least: " +
              "title, icon, CTA (call to action button) and privacy information icon", null, true);
      return;
    }

    // Set before the parser is built; if configuration fails, onLoadFailed clears it again.
    loadingInProgress = true;
    if (paramParser == null) {
      AdClientLog.d("AdClientSDK", "Initializing parameters");
      // Built lazily from the configuration given to setConfiguration when that call could not
      // create the parser.
      paramParser = new com.nordenor.android.sdk.managers.ParamParser(configuration, context, Util.ADS_API_NATIVE);
      if (!applyConfiguration()) {
        onLoadFailed(context, 6, "No configuration found", null, true);
        return;
      }
    }
    // Statistics events sent later are tagged with the placement key and any forced banner id.
    statisticsSender.setPlacementKey((String) getParamParser().getParams().get(ParamsType.AD_PLACEMENT_KEY));
    statisticsSender.setForceBannerId((String) getParamParser().getParams().get(ParamsType.ADSERVING_FORCE_BANNER_ID));

    // Registration is keyed by creationTime and removed in pause and destroy.
    LocationProvider.getInstance().register(context, creationTime);

    Map<ParamsType, Object> params = paramParser.getParams();

    // Holds the server base URL and configuration query; getRequestUrl appends session and timer
    // parameters per request, and the loader then runs on a new thread, not the caller's.
    baseUrlBuilder = new StringBuilder(Util.getBaseUrl(params.get(ParamsType.AD_SERVER_URL), Util.ADS_API_NATIVE, true))
                        .append(paramParser.buildQuery(null, null));

    (new Thread(new NativeAdLoader(context, this))).start();
  }

  // Title, CTA and privacy icon are required, plus at least one of icon or main image.
  private boolean hasRequiredAssets() {
    // Called only after load has checked that a renderer is set.
    for (String requiredAsset : REQUIRED_ASSETS) {
      if (!renderer.isViewBound(requiredAsset)) return false;
    }
    return renderer.isViewBound(ICON_IMAGE_ASSET) || renderer.isViewBound(MAIN_IMAGE_ASSET);
  }

  /**
   * Reports false instead of throwing when no renderer is set.
   */
  public boolean isViewBound(String viewName) {
    return renderer != null ? renderer.isViewBound(viewName) : false;
  }

  /**
   * Ignored while a load or refresh is already running, so overlapping refresh triggers start only
   * one request.
   */
  void refresh(Context context) {
    if (!loadingInProgress && !refreshing) {
      AdClientLog.d("AdClientSDK", "Start refresh native ad");
      requestTimer.reset();
      refreshing = true;
      load(context);
    }
  }

  boolean isRefreshing () {
    return refreshing;
  }

  public boolean isLoadingInProgress() {
    return loadingInProgress;
  }

  /**
   * Links a mediated native ad to the response being loaded so pause, resume and destroy reach it.
   */
  void attachResponseListener(ProvidedNativeAd nativeAdSupport) {
    if (pendingResponse != null) {
      pendingResponse.setProvidedNativeAd(nativeAdSupport);
    }
  }

  void clearClickListener(View view) {
    if (view != null) {
      view.setOnClickListener(null);
    }
  }
  
  /**
   * Location registration is renewed on every call, but responses and the view are resumed only
   * after a matching pause.
   */
  public void resume(Context context) {
  LocationProvider.getInstance().register(context, creationTime);
    if (paused) {
      paused = false;
      if (pendingResponse != null && pendingResponse.getProvidedNativeAd() != null) {
        pendingResponse.getProvidedNativeAd().resume();
      }
      if (currentResponse != null && currentResponse.getProvidedNativeAd() != null) {
        currentResponse.getProvidedNativeAd().resume();
      }
      if (adViewRef != null && adViewRef.get() != null) {
        adViewRef.get().resumeView();
      }
    }
  }

  /**
   * Pauses both responses, since a load may be running while an ad is shown.
   */
  public void pause() {
    LocationProvider.getInstance().unregister(creationTime);
    paused = true;
    if (pendingResponse != null && pendingResponse.getProvidedNativeAd() != null) {
      pendingResponse.getProvidedNativeAd().pause();
    }
    if (currentResponse != null && currentResponse.getProvidedNativeAd() != null) {
      currentResponse.getProvidedNativeAd().pause();
    }
    if (adViewRef != null && adViewRef.get() != null) {
      adViewRef.get().pauseView();
    }
  }

  public boolean isPaused() {
    return paused;
  }

  /**
   * Tears down in order: stops refresh scheduling, drops location updates, destroys both provided
   * ads and the view, then flags the object, after which load fails with code 6.
   */
  public void destroy() {
    if(refreshHandler!=null) {
      refreshHandler.stop();
      refreshHandler=null;
    }
    LocationProvider.getInstance().unregister(creationTime);

    if (pendingResponse != null) {
      if (pendingResponse.getProvidedNativeAd() != null) {
        pendingResponse.getProvidedNativeAd().destroy();
      }
      pendingResponse = null;
    }
    if (currentResponse != null) {
      if (currentResponse.getProvidedNativeAd() != null) {
        currentResponse.getProvidedNativeAd().destroy();
      }
      currentResponse = null;
    }
    if (adViewRef != null && adViewRef.get() != null) {
      adViewRef.get().destroyView();
      adViewRef = null;
    }
    this.destroyed = true;
  }

  @SuppressWarnings("UnusedDeclaration")
  public boolean isDestroyed() {
    return destroyed;
  }

  public AdClientNativeAdRenderer getRenderer() {
    return renderer;
  }

  public void setRenderer(AdClientNativeAdRenderer renderer) {
    this.renderer = renderer;
  }

  public View getView(Activity host) {
    return getView(host, null);
  }

  /**
   * Removes any click listener on the root view itself; click handling is attached by
   * renderAdView.
   */
  public View getView(Activity host, ViewGroup parent) {
    AdClientNativeAdView view = obtainAdView(host, parent);
    clearClickListener(view);
    return view;
  }

  // Reuses the bound view if it is still alive, otherwise creates a new one through the renderer.
    AdClientNativeAdView obtainAdView(Activity host, ViewGroup parent) {
    // A new view is returned without being stored here; renderAdView records it through
    // setViewReference.
    if (adViewRef == null || adViewRef.get() == null) {
      if (renderer == null) {
        // Thrown when a view must be created but no renderer was set.
        throw new NullPointerException("No renderer available. Please set up binder to native ad object");
      }
      AdClientNativeAdView adView = renderer.createAdView(host, parent);
      adView.setNativeAd(this);
      return adView;
    }
    // A live bound view is reused and pointed back at this ad.
    adViewRef.get().setNativeAd(this);
    return adViewRef.get();
  }

  /**
   * False for direct ads; only a mediated ad can ask to wait for a minimum display time.
   */
  boolean isSupportNetworkWaiting() {
    return currentResponse != null && currentResponse.getProvidedNativeAd() != null ? currentResponse.getProvidedNativeAd().waitForShowedMinimalTimeFromSupportNetwork() : false;
  }

  /**
   * Direct ads count as sent by the support network, so only the local flag decides for them.
   */
  boolean isImpressionReady() {
    return isSupportNetworkImpressionsSent() && isImpressionsSent();
  }

  private boolean isSupportNetworkImpressionsSent() {
    return currentResponse != null && currentResponse.getProvidedNativeAd() != null ? currentResponse.getProvidedNativeAd().isImpressionsSentBySupportNetwork() : true;
  }

  boolean isRefreshHandled() {
    return refreshHandled;
  }

  void setRefreshHandled(boolean refreshHandled) {
    this.refreshHandled = refreshHandled;
  }

  private boolean isImpressionsSent() {
    return impressionsSent;
  }

  boolean isImpressionInProgress() {
    return impressionInProgress;
  }

  void setPrivacyIconShown(boolean privacyIconShown) {
    this.privacyIconShown = privacyIconShown;
  }

  boolean isPrivacyIconShown() {
    return privacyIconShown;
  }

  /**
   * The same live view is kept; a different live view is destroyed before the reference moves to
   * the new one.
   */
  private void setViewReference(AdClientNativeAdView view) {
    if (adViewRef == null || adViewRef.get() == null) {
      adViewRef = new WeakReference<>(view);
    } else if (!adViewRef.get().equals(view)) {
      adViewRef.get().destroyView();
      adViewRef = new WeakReference<>(view);
    }
  }

  /**
   * Binds assets, then wires clicks: a mediated ad lets its network render and handle clicks,
   * while a direct ad opens its click URL. The privacy icon is added unless the network supplies
   * its own.
   */
  void renderAdView(final AdClientNativeAdView view) {
    synchronized (lockRender) {
      setViewReference(view);
      if (renderer != null) {
        if (!renderingInProgress) {
          renderingInProgress = true;
          renderer.bindAdView(view, this);
          if (currentResponse != null) {
            if (currentResponse.getSupportNetwork() != null && currentResponse.getProvidedNativeAd() != null) {
              currentResponse.getProvidedNativeAd().renderViewBySupportNetwork(view);
              if (!currentResponse.getProvidedNativeAd().isHasSupportNetworkPrivacyIcon()) {
                applyPrivacyIcon(view);
              }
            } else {
              // Clears any support-network view left on this view from an earlier mediated
              // response.
              view.setCurrentSupportView(null);
              // use click binder
              renderer.setOnClickListener(view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // Reads currentResponse at click time, so after a refresh the newest click URL
                  // is opened.
                  if (currentResponse == null) {
                    AdClientLog.d("AdClientSDK", "currentResponse = null");
                    return;
                  }
                  // A click is tracked and reported only when the URL could be opened.
                  if (openClickUrl(v.getContext(), currentResponse.getClickUrl())) {
                    onAdClicked(v.getContext());
                  } else {
                    AdClientLog.d("AdClientSDK", "Cannot open resource: " + currentResponse.getClickUrl());
                  }
                }
              });
              applyPrivacyIcon(view);
            }
          }
          renderingInProgress = false;
        }
      } else {
        AdClientLog.e("AdClientSDK", "AdClientNativeAd renderer already destroyed. Please check your implementation", null);
      }
    }
  }

  /**
   * When the network has already sent its impressions, or the ad is direct, onAdReceived runs at
   * once; otherwise the network is asked to send them on the UI thread.
   */
  void sendImpressions(final AdClientNativeAdView adView) {
    synchronized (lockImpression) {
      if (!impressionInProgress) {
        impressionInProgress = true;
        if (currentResponse != null && currentResponse.getSupportNetwork() != null && currentResponse.getProvidedNativeAd() != null) {
          if (currentResponse.getProvidedNativeAd().isImpressionsSentBySupportNetwork()) {
            onAdReceived(adView.getContext());
            impressionInProgress = false;
          } else {
            postRunnable(adView.getContext(), new Runnable() {
              @Override
              public void run() {
                if (currentResponse != null && currentResponse.getProvidedNativeAd() != null) {
                  currentResponse.getProvidedNativeAd().sendImpressionsFromSupportNetwork(adView);
                }
                // Cleared inside the runnable, so calls made before it runs are ignored.
                impressionInProgress = false;
              }
            });
          }
        } else {
          onAdReceived(adView.getContext());
          impressionInProgress = false;
        }
      }
    }
  }

  /**
   * The privacy view is cast to ImageView, so the renderer must bind an ImageView under that key;
   * it shows a fixed icon and opens a fixed policy page.
   */
  private void applyPrivacyIcon(AdClientNativeAdView adView) {
    if (renderer != null) {
      final ImageView privacyIconImgView = (ImageView) renderer.getViewByKey(adView, PRIVACY_ICON_IMAGE_ASSET);
      if (privacyIconImgView != null) {
        renderer.loadImage(privacyIconImgView, "http://cdn.ads.example/imgs/privacy_information_icon.png", true);
        privacyIconImgView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (!openClickUrl(v.getContext(), "https://policy.ads.example/user-policy")) {
              AdClientLog.d("AdClientSDK", "Cannot open resource: " + "https://policy.ads.example/user-policy");
            }
          }
        });
      }
    }
  }

    // Play Store links are opened in the market app when possible, other http(s) links in a browser.
    private boolean openClickUrl(Context context, String url) {
        if (Util.emptyToNull(url) == null)
            return false;
        String fixedUrl = url;
        try {
            fixedUrl = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            AdClientLog.d("AdClientSDK", e.getMessage(), e);
        }
        // This prefix test is case-sensitive, while the browser fallback accepts any letter case
        // of the scheme.
        if (fixedUrl.startsWith("http://play.google.com/store/apps/") || fixedUrl.startsWith("https://play.google.com/store/apps/")) {
            if (tryOpenMarketUrl(context, fixedUrl.replaceFirst("https?://play.google.com/store/apps/", "market://")))
                return true;
        }
        // Reached when the store app is not available, so store links still open in a browser.
        return (isHttpUrl(fixedUrl) && Util.openBrowsableIfPossible(context, fixedUrl));
    }

    /**
     * False when no activity handles the intent or starting it throws; the caller then tries a
     * browser.
     */
    private boolean tryOpenMarketUrl(Context context, String marketUrl) {
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse(marketUrl));
            if (Util.isActivityAvailableForIntent(context, marketIntent)) {
                context.startActivity(marketIntent);
                return true;
            }
        } catch (Exception e) {
            AdClientLog.e("AdClientSDK", e.getMessage(), e);
        }
        return false;
    }

    private static boolean isHttpUrl(String url) {
        return (startsWithIgnoreCase(url, "http://") || startsWithIgnoreCase(url, "https://"));
    }

    /**
     * Case-insensitive prefix test; a string shorter than the prefix gives false.
     */
    private static boolean startsWithIgnoreCase(String str, String start) {
        return str.regionMatches(true, 0, start, 0, start.length());
    }

    /**
     * Clears the view before loading so an earlier image is not shown meanwhile. Volley may call
     * onResponse first with no bitmap while the request is pending, which is ignored; the view's
     * current width and height are the size limits, and an unmeasured view reports 0 for both.
     */
    public static void displayImage(final ImageView view, final String url, final ClientNativeAdImageListener listener) {
    if (view != null) {
        view.setImageDrawable(null);
        VolleyNetworkUtils.getImageLoader(view.getContext()).get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
                if (imageContainer.getBitmap() != null) {
                    view.setImageBitmap(imageContainer.getBitmap());
                    if (listener != null) listener.onShowImageSuccess(view, url);
                }
            }

            @Override
            public void onErrorResponse(VolleyError throwable) {
                view.setImageDrawable(null);
                if(listener!=null)listener.onShowImageFailed(view,url,new ImageDisplayError(ImageDisplayError.ErrorType.NETWORK));
            }
        }, view.getWidth(), view.getHeight());
    } else {
        // The listener receives the null view together with the VIEW_IS_NULL error.
        if (listener != null)
            listener.onShowImageFailed(view, url, new ImageDisplayError(ImageDisplayError.ErrorType.VIEW_IS_NULL));
    }
 }

  /**
   * Runs the runnable on the activity's UI thread.
   */
  public static void executeOnUiThread(Activity activity, Runnable runnable) {
    activity.runOnUiThread(runnable);
  }


  /**
   * Joins the base URL from the last load, the session parameters and the timer parameters for
   * this placement, in that order.
   */
  String getRequestUrl() {
    return  getBaseUrlBuilder() + getSessionManager().getRequestParams()
            + getRequestTimer().buildParams(getAdPlacementKey());
  }

  private String getAdPlacementKey() {
    return getParamParser().getPlacementKey();
  }

  private StringBuilder getBaseUrlBuilder() {
    return baseUrlBuilder;
  }

  public UserAgent getUserAgent() {
    return userAgent;
  }

  private LocationProvider getSessionManager() {
    return LocationProvider.getInstance();
  }

  com.nordenor.android.sdk.managers.RequestTimer getRequestTimer() {
    return requestTimer;
  }

  /**
   * Stores the response as pending; the getters see it only after onAdLoaded promotes it.
   */
  void setCurrentResponse(NativeAdResponse response) {
    pendingResponse = response;
  }

  /**
   * Adds the failed banner's id to the timer, whose parameters appear in the next request URL.
   */
  void recordResponseId(NativeAdResponse response) {
    if (response != null)
      requestTimer.addBanner(getAdPlacementKey(), response.getBannerId());
  }

  /**
   * 0 when no ad is loaded.
   */
  public int getPlacementId() {
    return currentResponse != null ? currentResponse.getPlacementId() : 0;
  }

  /**
   * Marks the pending response as mediated; later rendering, impressions and log prefixes use this
   * network.
   */
  void reportEvent(AdNetwork supportNetworkName) {
    if (pendingResponse != null)
      pendingResponse.setSupportNetwork(supportNetworkName);
  }

  public boolean isUseAppNetworkSupport() {
    boolean isMediation = false;
    if (currentResponse != null) {
      isMediation = currentResponse.getSupportNetwork() != null;
    }
    return isMediation;
  }

  /**
   * Created lazily on the first rescheduled refresh; destroy stops it and drops it.
   */
  private RefreshHandler getRefreshHandler(Context context) {
    if (refreshHandler == null) {
      refreshHandler = new RefreshHandler(context, this);
    }
    return refreshHandler;
  }

    /**
     * Counts time only while no load is running. With a 30 second interval the threshold is 30000
     * ms, so three 10000 ms ticks start a refresh; the count is reset only by a successful load.
     */
    void advanceRefreshTimer(Context context, long millis) {
    if (!loadingInProgress) {
      elapsedRefreshTime += millis;
      if (elapsedRefreshTime >= (getRefreshInterval() * 1000)) {
        refresh(context);
      }
    }
  }

    /**
     * With an Activity the runnable goes to the UI thread; with any other context it runs at once
     * on the caller's thread.
     */
    public void postRunnable(final Context context, final Runnable runnable) {
        if (isActivityContext(context)) {
            ((Activity) context).runOnUiThread(runnable);
        } else {
            runnable.run();
        }
    }

    static boolean isActivityContext(Context context) {
        return (context instanceof Activity);
    }

    /**
     * Acts only after the refresh gate is set and once per response: sends impression tracking and
     * statistics, notifies the listener, then starts view-driven refresh when an interval is
     * configured.
     */
    void onAdReceived(final Context context) {
    synchronized (lockImpression) {
      if (isRefreshHandled() && !impressionsSent) {
        impressionsSent = true;
        if (currentResponse != null) {
          AdClientLog.d("AdClientSDK", " --> Impressions sending for Native Ad [banner_id=" + currentResponse.getBannerId() + ", timestamp=" + creationTime + "]");
          NativeAdTracker.sendImpression(context, getAdServerUrl(), currentResponse.getTrackingUrls());
          statisticsSender.sendEvent(context, com.nordenor.android.sdk.statistics.StatisticEvent.STATISTIC_EVENT_AD_RECEIVED, null);
          addLogEvent("adReceived", currentResponse);
        }
        postRunnable(context, new Runnable() {
          public void run() {
            if (!destroyed && listener != null) {
              listener.onReceivedAd(AdClientNativeAd.this, isActivityContext(context));
            }
            // Runs after the callback, so the listener can read this load's log messages during
            // onReceivedAd.
            logMessages.clear();
          }
        });
        if (getRefreshInterval() != 0 && adViewRef != null && adViewRef.get() != null) {
          AdClientLog.d("AdClientSDK", "Start refresh handling by view");
          adViewRef.get().startRefreshHandling();
        }
      }
    }
  }

  /**
   * Every call is tracked; there is no per-response limit as with impressions.
   */
  void onAdClicked(final Context context) {
    if (currentResponse != null) {
      NativeAdTracker.sendClick(context, getAdServerUrl(), currentResponse.getTrackingUrls());
    }
    statisticsSender.sendEvent(context, com.nordenor.android.sdk.statistics.StatisticEvent.STATISTIC_EVENT_AD_CLICK, null);
    addLogEvent("adClicked", currentResponse);

    postRunnable(context, new Runnable() {
      public void run() {
        if (listener != null) {
          listener.onClickedAd(AdClientNativeAd.this, isActivityContext(context));
        }
        logMessages.clear();
      }
    });
  }

  /**
   * shouldPostRunnable true means the load has finally failed; false means this banner failed and
   * the next one is requested.
   */
  void onLoadFailed(final Context context, int code, String description, Throwable t, boolean shouldPostRunnable) {
    String completeMessage = formatMessage(description, t);
    AdClientLog.d("AdClientSDK", completeMessage);
    addLogError(completeMessage, pendingResponse);

    // During a refresh the shown ad stays loaded, so a failed refresh does not hide it.
    if (!refreshing) {
      adLoaded = false;
    }
    loadingInProgress = false;

    if (!destroyed) {
      if (shouldPostRunnable) {
        requestTimer.reset();
        if (!refreshing) {
          postRunnable(context, new Runnable() {
            public void run() {
              if (listener != null)
                listener.onFailedToReceiveAd(AdClientNativeAd.this, isActivityContext(context));
              logMessages.clear();
            }
          });
        } else {
          // A failed refresh is retried by the handler after the full interval, for example 30000
          // ms for 30 seconds, but only with an Activity context.
          refreshing = false;
          if (isActivityContext(context) && getRefreshInterval() != 0) {
              getRefreshHandler(context).schedule(context, getRefreshInterval() * 1000);
          }
        }
      } else {
        // Not a final failure: remember the failed banner and request the next one.
        postRunnable(context, new Runnable() {
          public void run() {
            // The id is recorded before load runs, because load discards the pending response.
            recordResponseId(pendingResponse);
            load(context);
          }
        });
      }
    }
  }

    /**
     * On success the pending response replaces the current one and the view is refreshed; on
     * failure, or after destroy, it is discarded.
     */
    void onAdLoaded(final Context context, String description, boolean result) {
    addLogEvent("onAdLoaded " + result, pendingResponse);
    if (description == null) {
      description = "Ad loaded: " + result;
    }

    // Built before the swap so the message names the response that just loaded.
    final String text = result ? buildEventMessage(description, pendingResponse) : buildErrorMessage(description, pendingResponse);
    if (!destroyed && result) {
      loadingInProgress = false;
      // The previous mediated ad is destroyed before the new response takes its place.
      if (currentResponse != null) {
        if (currentResponse.getProvidedNativeAd() != null) {
          currentResponse.getProvidedNativeAd().destroy();
        }
        currentResponse = null;
      }
      currentResponse = pendingResponse;
      pendingResponse = null;
      // Fresh gate and impression flags give the new response its own single impression.
      refreshHandled = false;
      impressionsSent = false;
      adLoaded = true;

      // A refreshed load skips onLoadingAd; only the bound view is updated.
      if (!refreshing) {
        postRunnable(context, new Runnable() {
          @Override
          public void run() {
            if (!destroyed && listener != null)
              listener.onLoadingAd(AdClientNativeAd.this, text, isActivityContext(context));
            logMessages.clear();
          }
        });
      }
      elapsedRefreshTime = 0;
      refreshing = false;
      if (adViewRef != null && adViewRef.get() != null) {
        AdClientLog.d("AdClientSDK", "Updated refreshed native ad view");
        adViewRef.get().refreshView();
      }
    } else {
      if (pendingResponse != null) {
        if (pendingResponse.getProvidedNativeAd() != null) {
          pendingResponse.getProvidedNativeAd().destroy();
        }
        pendingResponse = null;
      }
      if (!refreshing) {
        adLoaded = false;
      }
    }
  }

    /**
     * Appends the stack trace on a new line when a throwable is given.
     */
    private static String formatMessage(String prefixMsg, Throwable t) {
        if (t != null) {
            return prefixMsg + "\n" + Log.getStackTraceString(t);
        }
        return prefixMsg;
    }

    public Queue<String> getLogMessages() {
        return this.logMessages;
    }

    /**
     * Only listeners of the extended type receive log state; others are skipped.
     */
    void onLogState2(final Context context, final String formattedMessage) {
        if ((this.listener != null) && (this.listener instanceof ClientNativeAdListenerExtended)) {
            ((ClientNativeAdListenerExtended) this.listener).onLogState(formattedMessage, isActivityContext(context));
        }
    }

    // The log keeps at most 100 messages.
    private void addLogError(String formattedMessage, NativeAdResponse nativeAdResponse) {
        this.logMessages.add(buildErrorMessage(formattedMessage, nativeAdResponse));
        // Adding first and then polling keeps the newest 100, so the 101st message removes the
        // oldest.
        if (this.logMessages.size() > 100) {
            this.logMessages.poll();
        }
    }

    private void addLogEvent(String message, NativeAdResponse nativeAdResponse) {
        this.logMessages.add(buildEventMessage(message, nativeAdResponse));
        if (this.logMessages.size() > 100) {
            this.logMessages.poll();
        }
    }

    /**
     * For a response with network N and banner 7 this gives "[ERROR FROM N]: [id=7]: " before the
     * message; without a response only "[ERROR]: ".
     */
    private String buildErrorMessage(String formattedMessage, NativeAdResponse response) {
        StringBuilder stringBuffer = new StringBuilder();
        if (response != null) {
            if (response.getSupportNetwork() != null) {
                stringBuffer.append("[ERROR FROM ").append(response.getSupportNetwork().name()).append("]: ");
            } else {
                stringBuffer.append("[ERROR]: ");
            }
            stringBuffer.append("[id=").append(response.getBannerId()).append("]: ");
        } else {
            stringBuffer.append("[ERROR]: ");
        }
        stringBuffer.append(formattedMessage);
        return stringBuffer.toString();
    }

    /**
     * Same layout as error messages with EVENT in place of ERROR, for example "[EVENT]: [id=7]:
     * adClicked".
     */
    private String buildEventMessage(String formattedMessage, NativeAdResponse response) {
        StringBuilder stringBuffer = new StringBuilder();
        if (response != null) {
            if (response.getSupportNetwork() != null) {
                stringBuffer.append("[EVENT FROM ").append(response.getSupportNetwork().name()).append("]: ");
            } else {
                stringBuffer.append("[EVENT]: ");
            }
            stringBuffer.append("[id=").append(response.getBannerId()).append("]: ");
        } else {
            stringBuffer.append("[EVENT]: ");
        }
        stringBuffer.append(formattedMessage);
        return stringBuffer.toString();
    }

}
