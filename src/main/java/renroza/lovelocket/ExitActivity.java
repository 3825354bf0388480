/*
 * Exit screen showing a grid of promoted apps, plus a back-press dialog that carries a native ad.
 * The app list is JSON cached in preferences under exit_json, with its fetch time under
 * time_of_get_app_EXIT. setAppInList uses the cache when it is under 12 hours old or the device is
 * offline. Otherwise it fetches through CallAPI on a worker thread, stores the reply and the time,
 * then runs again. showMoreApps parses the cache into static lists that back both the grid adapter
 * and its click handler. SampleApplication loads and holds the native ad, and this activity
 * forwards its lifecycle to that ad.
 */
package renroza.lovelocket;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.nordenor.android.sdk.nativeads.ClientNativeAdImageListener;
import com.nordenor.android.sdk.nativeads.ClientNativeAdListener;
import com.nordenor.android.sdk.nativeads.ImageDisplayError;
import com.nordenor.android.sdk.type.AdType;
import com.nordenor.android.sdk.type.ParamsType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import renroza.lovelocket.Adapter.AppList_Adapter;
import renroza.lovelocket.BackDialogExit.CallAPI;
import renroza.lovelocket.gcm_notification.PreferencesUtils;
import renroza.lovelocket.model.SampleApplication;
import renroza.lovelocket.stickerview.StickerImageView;
import renroza.lovelocket.utility.Utils;

/**
 * Registered as the listener in loadNativeAd, so the ad callbacks below report on the ad that
 * SampleApplication loads.
 */
public class ExitActivity extends AppCompatActivity implements
        ClientNativeAdListener {
    GridView list;
    /**
     * Static, so the lists are shared by every instance; showMoreApps clears and refills all three
     * in one loop, keeping index i aligned across icon, name and URL.
     */
    public static ArrayList<String> listIcon = new ArrayList<>();
    public static ArrayList<String> listName = new ArrayList<>();
    public static ArrayList<String> listUrl = new ArrayList<>();

    TextView no, yes;
    private int totalHours;
    private PreferencesUtils pref;
    ImageView delete;
    boolean doubleBackToExitPressedOnce = false;
    Dialog dialog;
    private StickerImageView iv_delete;
    private GridView appGrid;
    private LinearLayout llConfirmExit, adsContainerLayout;
    TextView btnNo, btnyes, iv_cancle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        // pref must be set before setAppInList, which reads the cached time and JSON from it.
        pref = PreferencesUtils.getInstance(this);

        // These are Utils' lists; the grid is filled from this class's own static lists.
        Utils.listIcon.clear();
        Utils.listName.clear();
        Utils.listUrl.clear();

        llConfirmExit = (LinearLayout) findViewById(R.id.llConfirmExit);
        btnyes = (TextView) findViewById(R.id.btnyes);
        btnNo = (TextView) findViewById(R.id.btnNo);
        iv_cancle = (TextView) findViewById(R.id.tt_Rate);
        appGrid = (GridView) findViewById(R.id.gvAppList);

        setAppInList();
        btnyes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming exit only finishes this activity.
                finish();
            }
        });

        iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens this app's Play Store page through a web URL; if no app can handle the
                // intent, a toast is shown instead.
                Uri uri = Uri
                        .parse("https://play.google.com/store/apps/details?id=" + "renroza.lovelocket");
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }

            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity without finishing this screen, so the exit screen stays on
                // the back stack.
                startActivity(new Intent(ExitActivity.this, MainActivity.class));
            }
        });

    }

    private void setAppInList() {
        Calendar mCalendar = Calendar.getInstance();
        // Same pattern that setTimeForApp writes, so the stored time parses back, to the second.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currenttime = dateFormat.format(mCalendar.getTime());

        String TimeEnter = pref.getPrefString("time_of_get_app_EXIT");
        try {
            Date currentTime = dateFormat.parse(currenttime);
            // An unparseable stored time throws into the catch below, which sets the age to 0 and
            // so uses the cache.
            Date ParsedTimeEnter = dateFormat.parse(TimeEnter);
            long diff = currentTime.getTime() - ParsedTimeEnter.getTime();
            // Integer division truncates toward zero: a 13.9-hour gap gives 13, which is stale; a
            // clock moved back by 1.5 hours gives -1, which fails the check below and forces a
            // fetch.
            totalHours = (int) (diff / (60 * 60 * 1000));

        } catch (Exception e) {
            e.printStackTrace();
            totalHours = 0;
        }

        // The cached app list is reused for 12 hours before it is fetched again
        if (totalHours >= 0 && totalHours < 12) {
            showMoreApps();
        } else {
            // A stale list is still shown from the cache when there is no network.
            if (isOnline()) {
                callApiForApplist();
            } else {
                showMoreApps();
            }
        }
    }

    private void callApiForApplist() {
        // The request runs on a new thread, so its callbacks, and the setAppInList call inside
        // them, may run off the UI thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                CallAPI.callGet("", "exit_1/29", false,
                        new CallAPI.ResultCallBack() {
                            @Override
                            public void onSuccess(int statusCode, String result) {
                                System.out.println("Response-" + result);
                                System.out.println("Code-" + statusCode);

                                // Order matters: the reply is stored, then timestamped, then
                                // setAppInList runs again. It now finds an age of 0 and takes the
                                // cache path into showMoreApps instead of fetching again.
                                pref.setPrefString("exit_json", result);
                                setTimeForApp();
                                setAppInList();
                            }

                            @Override
                            public void onFailure(int errorCode, String message) {

                            }

                            @Override
                            public void onCancelled() {

                            }
                        });
            }
        });
        thread.start();
    }

    void setTimeForApp() {
        Calendar mCalendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currenttime = dateFormat.format(mCalendar.getTime());

        // The timestamp is written only after a successful fetch, so a failed fetch leaves the
        // cache marked stale.
        pref.setPrefString("time_of_get_app_EXIT", currenttime);
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; a connection that is still
        // being set up counts as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    // showing list from shared preferences
    private void showMoreApps() {
        String json = pref.getPrefString("exit_json");

        // An empty cache starts a fetch, and a successful fetch calls back into this method
        // through setAppInList.
        if (!TextUtils.isEmpty(json)) {
            try {

                JSONObject jObj = new JSONObject(json);
                // Expects an object whose data array holds objects with application_name,
                // application_link and icon. A missing key throws JSONException: entries already
                // added stay in the lists and no new adapter is set.
                JSONArray dataArray = jObj.getJSONArray("data");
                listIcon.clear();
                listName.clear();
                listUrl.clear();
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject jsonObject = dataArray.getJSONObject(i);
                    String name = jsonObject.getString("application_name");
                    String url = jsonObject.getString("application_link");
                    String icon = jsonObject.getString("icon");
                    System.out.println("photo_url -" + name);
                    System.out.println("photo_url -" + url);
                    System.out.println("photo_url -" + icon);

                    // icon is a file name appended to a fixed image base URL.
                    listIcon.add("http://moreapps.example/images/" + icon);
                    listName.add(name);
                    listUrl.add(url);
                }

                final AppList_Adapter adapterApp = new AppList_Adapter(
                        ExitActivity.this, listUrl, listIcon, listName);

                // This method can run on the fetch thread, so setting the adapter is posted to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        appGrid.setAdapter(adapterApp);
                    }
                });


                Runnable runnableCode = new Runnable() {
                    int updateInterval = 4000;

                    @Override
                    public void run() {
                        appGrid.postDelayed(this, updateInterval);
                    }
                };
                runnableCode.run();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            callApiForApplist();
        }
        // Set in every case, even when parsing failed or a fetch was started, so a click always
        // reads whatever listUrl holds at that moment.
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position matches listUrl because the adapter was built from the same lists in
                // the same order.
                String url = listUrl.get(position);
                Uri uri = Uri
                        .parse(url);
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ExitActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // A fresh dialog is built on each back press. It is not cancelable, so the back key cannot
        // close it and only its buttons act.
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // dialog must be assigned before loading, because the later onLoadingAd callback looks up
        // the ad container inside it. showNativeAd here shows an ad only if the application
        // already holds a loaded one.
        loadNativeAd();
        showNativeAd();

        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
        // if decline button is clicked, close the app
        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Finishes the activity and then ends the whole process.
                finish();
                System.exit(0);
                // Close dialog

                dialog.dismiss();
                dialog.dismiss();
            }
        });
        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        btn_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the developer's Play Store page; the dialog stays open behind it.
                moreapp();
            }
        });
        dialog.show();
    }

    private void moreapp() {

        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW);
        myAppLinkToMarket.setData(Uri
                .parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
        startActivity(myAppLinkToMarket);

    }

    private void loadNativeAd() {
        // Setting AdClientNativeLayout
        AdClientNativeAdBinder binder = new AdClientNativeAdBinder(R.layout.native_ad_layout);

        binder.bindTextAsset("title_asset", R.id.headlineView);
        binder.bindTextAsset("description_asset", R.id.descriptionView);
        binder.bindImageAsset("icon_img", R.id.iconView);
        binder.bindImageAsset("main_img", R.id.mainImageView);
        binder.bindTextAsset("rating_asset", R.id.ratingBar);
        binder.bindTextAsset("cta_asset", R.id.callToActionButton);
        binder.bindTextAsset("sponsored_asset", R.id.advertiserText);
        binder.bindImageAsset("privacy_icon_img_asset", R.id.sponsoredIcon);

        // Only the call-to-action view is registered as clickable.
        List<Integer> clickableItems = new ArrayList<Integer>();
        clickableItems.add(R.id.callToActionButton);
        binder.setClickableItems(clickableItems);

        // Create AdClientNativeAdRenderer
        AdClientNativeAdRenderer adRenderer = new AdClientNativeAdRenderer(binder);
        // Image display is delegated to AdClientNativeAd.displayImage. A failure is tried once
        // more, without a listener, so a broken link is not retried endlessly.
        adRenderer.setClientNativeAdImageListener(new ClientNativeAdImageListener() {
            public void onShowImageFailed(ImageView imageView, String imageUrl, ImageDisplayError imageDisplayError) {
                if (imageView != null)
                    AdClientNativeAd.displayImage(imageView, imageUrl, null);

            }

            public void onShowImageSuccess(ImageView imageView, String imageUrl) {

            }

            public void onNeedToShowImage(ImageView imageView, String imageUrl) {
                if (imageView != null)
                    AdClientNativeAd.displayImage(imageView, imageUrl, this);
            }
        });

        // The placement key comes from a string resource; the ad type and server URL are fixed.
        HashMap<ParamsType, Object> params = new HashMap<ParamsType, Object>();
        params.put(ParamsType.AD_PLACEMENT_KEY, getResources().getString(R.string.adclint_native_ad));
        params.put(ParamsType.ADTYPE, AdType.NATIVE_AD.toString());
        params.put(ParamsType.AD_SERVER_URL, "http://appservestar.com/");
        SampleApplication app = (SampleApplication) getApplication();
        // SampleApplication performs the load and keeps the resulting ad; this activity receives
        // the callbacks.
        app.loadNativeAd(this, params, adRenderer, this);
    }

    private void showNativeAd() {
        // Always looks the container up in the current dialog, so a call made after a new back
        // press targets the newest dialog.
        adsContainerLayout = (LinearLayout) dialog.findViewById(R.id.nativeAdContainer);
        // The ad always comes from the application, not from a callback argument.
        if ((((SampleApplication) getApplication()).isNativeAdLoaded())) {
            AdClientNativeAd adClientNativeAd = ((SampleApplication) getApplication()).getAdClientNativeAd();
            showNativeAd(adClientNativeAd);
        }
    }

    private void showNativeAd(AdClientNativeAd adClientNativeAd) {
        // Clearing first makes a repeat show replace the ad view instead of stacking a second one.
        adsContainerLayout.removeAllViews();
        adsContainerLayout.addView(adClientNativeAd.getView(this));
    }

    @Override
    public void onReceivedAd(AdClientNativeAd adClientNativeAd, boolean isByPassAd) {
        // Only logged, on the UI thread; display happens in onLoadingAd.
        AdClientNativeAd.executeOnUiThread(this, new Runnable() {
            public void run() {
                Log.d("AdClientSdk", "onReceivedAd");
            }
        });
    }

    @Override
    public void onFailedToReceiveAd(AdClientNativeAd adClientNativeAd, boolean isByPassAd) {
        AdClientNativeAd.executeOnUiThread(this, new Runnable() {
            public void run() {
                Log.d("AdClientSdk", "onFailedToReceiveAd");

            }
        });
    }

    @Override
    public void onClickedAd(AdClientNativeAd adClientNativeAd, boolean isByPassAd) {
        Log.d("AdClientSdk", "onClickedAd");
    }

    @Override
    public void onLoadingAd(final AdClientNativeAd adClientNativeAd, String redirectUrl, boolean browserToBackground) {
        // Display is triggered here: when the ad reports loaded, showNativeAd reads the
        // application's ad and puts it in the dialog.
        AdClientNativeAd.executeOnUiThread(this, new Runnable() {
            public void run() {
                Log.d("AdClientSdk", "onLoadingAd: loaded = " + adClientNativeAd.isAdLoaded());
                if (adClientNativeAd.isAdLoaded())
                    showNativeAd();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pause, resume and destroy go to the ad held by the application, if one exists; onPause
        // and onDestroy forward before calling super.
        if (((SampleApplication) getApplication()).getAdClientNativeAd() != null) {
            ((SampleApplication) getApplication()).getAdClientNativeAd().resume(this);
        }
    }

    @Override
    protected void onPause() {
        if (((SampleApplication) getApplication()).getAdClientNativeAd() != null)
            ((SampleApplication) getApplication()).getAdClientNativeAd().pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Destroys the application-held ad, so it is gone for any other screen that reads it.
        if (((SampleApplication) getApplication()).getAdClientNativeAd() != null)
            ((SampleApplication) getApplication()).getAdClientNativeAd().destroy();
        super.onDestroy();
    }
}
