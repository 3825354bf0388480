/*
 * Lists the saved images from the app's folder on external storage in a ListView, opens a tapped
 * one in a full-screen dialog, and shows a native ad in a container view. onCreate asks the
 * application object to load a native ad and at once shows any ad it already holds; the SDK
 * callbacks later swap in a newly loaded ad, and the lifecycle methods pass resume, pause and
 * destroy on to that shared ad. The image paths live in the static IMAGEALLARY, which onCreate
 * clears and refills by scanning the folder before the adapter is attached. Back, from the
 * on-screen button or the system key, starts MainActivity and finishes this screen.
 */
package renroza.lovelocket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdBinder;
import com.nordenor.android.sdk.nativeads.AdClientNativeAdRenderer;
import com.nordenor.android.sdk.nativeads.ClientNativeAdImageListener;
import com.nordenor.android.sdk.nativeads.ClientNativeAdListener;
import com.nordenor.android.sdk.nativeads.ImageDisplayError;
import com.nordenor.android.sdk.type.AdType;
import com.nordenor.android.sdk.type.ParamsType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import renroza.lovelocket.Adapter.Galleryadapter;
import renroza.lovelocket.model.SampleApplication;

public class MyCreation extends Activity implements ClientNativeAdListener {

    private ListView lv;
    private ImageView fback;
    /**
     * Static index of the last tapped row, set just before the dialog reads IMAGEALLARY.get(pos).
     */
    public static int pos;
    private Galleryadapter galleryAdapter;

    /**
     * Static, so its contents outlive this activity and other classes can read them; holds full
     * path strings added by listAllImages.
     */
    public static ArrayList<String> IMAGEALLARY = new ArrayList<String>();
    private LinearLayout adsContainerLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        // loadNativeAd only starts a request; showNativeAd then displays an ad only if the
        // application already has one loaded, and a later onLoadingAd fills the container
        // otherwise.
        loadNativeAd();
        showNativeAd();

        lv = (ListView) findViewById(R.id.gridview);
        fback = (ImageView) findViewById(R.id.fback);
        galleryAdapter = new Galleryadapter(this, IMAGEALLARY);
        // The list is static, so paths from an earlier visit are still in it; without this clear
        // the rescan below would add each image a second time.
        IMAGEALLARY.clear();

        // Only the direct entries of this folder at the root of external storage are scanned;
        // subfolders are not entered.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/Lovelocket Photo Frame/");
        listAllImages(file);


        // Attached after the scan so the first layout pass already sees the filled list.
        lv.setAdapter(galleryAdapter);

        fback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MyCreation.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        });

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                galleryAdapter.getItemId(position);
                pos = position;
                // A new translucent dialog is built on every tap and shows the image at index pos.
                final Dialog dialog = new Dialog(MyCreation.this, android.R.style.Theme_Translucent);
                //for full screen
                DisplayMetrics displayMetrics = new DisplayMetrics();
                // The screen size in pixels is read so the dialog window can be stretched to cover
                // the whole display.
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                int height = (int) (displayMetrics.heightPixels);
                double d_height = (double) height * 1.0;
                int width = (int) (displayMetrics.widthPixels);
                double d_width = (double) width * 1.0;

                // Must come before setContentView; Android throws if a window feature is requested
                // after content is added.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                dialog.setContentView(R.layout.activity_full_screen_view);
                dialog.getWindow().setLayout((int) d_width, (int) d_height);
                // Tapping outside the image area dismisses the dialog.
                dialog.setCanceledOnTouchOutside(true);
                ImageView iv_image = (ImageView) dialog.findViewById(R.id.iv_image);
                iv_image.setImageURI(Uri.parse(IMAGEALLARY.get(pos).toString()));
                dialog.show();
            }
        });

    }

    /**
     * Fills IMAGEALLARY with the paths in dir that look like images; if dir does not exist or
     * cannot be read, listFiles gives null and nothing is added.
     */
    private void listAllImages(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            // Walks the array from last to first, so paths land in IMAGEALLARY in the reverse of
            // the order listFiles returned; listFiles itself promises no particular order.
            for (int i = files.length - 1; i >= 0; i--) {
                String imagePath = files[i].toString();

                 File imgFile= new File(imagePath);

                Log.d(imgFile.length()+"",imgFile.length()+"");
                // Files of 1024 bytes or less are rejected; a 1025-byte "a.png" passes on to the
                // extension test.
                if (imgFile.length() > 1024 )
                {

                    // Case-sensitive substring tests anywhere in the path, so "a.JPG" is skipped;
                    // ".jpeg" needs its own test because it does not contain ".jpg".
                    if (imgFile.toString().contains(".jpg") || imgFile.toString().contains(".png")
                            || imgFile.toString().contains(".jpeg")) {

                        IMAGEALLARY.add(imagePath);

                    }
                } else {
                    // Only logged; the small file is left on disk and not listed.
                    Log.e("Invalid Image", "Delete Image");
                }

                System.out.println(imagePath);
            }
        } else {

            System.out.println("Empty Folder");

        }


    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(MyCreation.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Builds the request parameters and a renderer that maps ad assets onto native_ad_layout, then
     * hands both to the application object, with this activity as the listener that receives the
     * result callbacks below.
     */
    private void loadNativeAd() {

        HashMap<ParamsType, Object> adParams = new HashMap<ParamsType, Object>();
        adParams.put(ParamsType.AD_PLACEMENT_KEY, getResources().getString(R.string.adclint_native_ad));
        adParams.put(ParamsType.ADTYPE, AdType.NATIVE_AD.toString());
        adParams.put(ParamsType.AD_SERVER_URL, "http://appservestar.com/");

        // Define you custom layout and map it to your activity
        // Here you can define custom placeholders
        AdClientNativeAdBinder nativeAdBinder = new AdClientNativeAdBinder(R.layout.native_ad_layout);

        // Each asset name is bound to a view id in native_ad_layout, telling the renderer which
        // view receives which part of the ad.
        nativeAdBinder.bindTextAsset("title_asset", R.id.headlineView);
        nativeAdBinder.bindTextAsset("description_asset", R.id.descriptionView);
        nativeAdBinder.bindImageAsset("icon_img", R.id.iconView);
        nativeAdBinder.bindImageAsset("main_img", R.id.mainImageView);
        nativeAdBinder.bindTextAsset("rating_asset", R.id.ratingBar);
        nativeAdBinder.bindTextAsset("cta_asset", R.id.callToActionButton);
        nativeAdBinder.bindTextAsset("sponsored_asset", R.id.advertiserText);
        nativeAdBinder.bindImageAsset("privacy_icon_img_asset", R.id.sponsoredIcon);


        // ad layout items can be clickable - bind them here
        List<Integer> clickableItems = new ArrayList<Integer>();
        // Only the call-to-action button is registered as clickable; the other ad views are not.
        clickableItems.add(R.id.callToActionButton);
        nativeAdBinder.setClickableItems(clickableItems);
        // Create Ad Renderer
        AdClientNativeAdRenderer nativeAdRenderer = new AdClientNativeAdRenderer(nativeAdBinder);
        // define image loading and showing listener
        nativeAdRenderer.setClientNativeAdImageListener(new ClientNativeAdImageListener() {

            @Override
           public void onShowImageFailed(ImageView imageview, String uri, ImageDisplayError error) {
                // On failure, asks the SDK to display the image once more, without a listener, so
                // a broken link is not retried endlessly.
                if (imageview != null)
                    AdClientNativeAd.displayImage(imageview, uri, null);
            }

			@Override
            public void onShowImageSuccess(ImageView iv, String url) {
            }

            @Override
           public void onNeedToShowImage(ImageView imageview, String uri) {
                // Passing this listener means a failed display reaches onShowImageFailed, which
                // makes the one further attempt.
                if (imageview != null)
                    AdClientNativeAd.displayImage(imageview, uri, this);
            }
        });
        ((SampleApplication) getApplication()).loadNativeAd(this, adParams, nativeAdRenderer, this);
    }

    /**
     * Called from onCreate and again from onLoadingAd. A call that finds an ad loaded puts its view
     * in the container in place of any earlier one.
     */
    private void showNativeAd() {
        adsContainerLayout = (LinearLayout) findViewById(R.id.nativeAdContainer);
        if (((SampleApplication) getApplication()).isNativeAdLoaded()) {
            showNativeAd(((SampleApplication) getApplication()).getAdClientNativeAd());
        }
    }
    /**
     * Clearing first means a repeat call replaces the shown ad instead of stacking a second view
     * under it.
     */
    private void showNativeAd(AdClientNativeAd fluctNativeAd) {
        adsContainerLayout.removeAllViews();
        adsContainerLayout.addView(fluctNativeAd.getView(this));
    }

    /**
     * Only logs; the ad is put on screen from onLoadingAd, not here.
     */
    @Override
    public void onReceivedAd(AdClientNativeAd adClientNativeAd, boolean isServerSuccess) {
        // Ads load successfully
        AdClientNativeAd.executeOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                Log.d("AdClientSdk", "onReceivedAd");
            }
        });
    }

    @Override
    public void onFailedToReceiveAd(AdClientNativeAd adClientNativeAd, boolean isAllImpOver) {
        // Ads load Failed
        AdClientNativeAd.executeOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                Log.d("AdClientSdk", "onFailedToReceiveAd");
            }
        });
    }

    @Override
    public void onClickedAd(AdClientNativeAd adClientNativeAd, boolean isClickedBgLandingPage) {
        Log.d("AdClientSdk", "onClickedAd");
    }

    @Override
    public void onLoadingAd(final AdClientNativeAd adClientNativeAd, String s, boolean b) {
        // The ad view is added to the layout inside this block, and view changes must run on the
        // main thread, so the work is posted there.
        AdClientNativeAd.executeOnUiThread(this, new Runnable() {
            @Override
            public void run() {
                Log.d("AdClientSdk", "onLoadingAd: loaded = " + adClientNativeAd.isAdLoaded());
                if (adClientNativeAd.isAdLoaded()) {
                    showNativeAd();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // The null check covers the case where the application holds no ad yet, such as before any
        // load has finished.
        super.onResume();
        // Applications should call AdClientNativeAd.resume(activity);
        if (((SampleApplication) getApplication()).getAdClientNativeAd() != null) {
            ((SampleApplication) getApplication()).getAdClientNativeAd().resume(this);
        }
    }
    @Override
    protected void onPause() {
        // The ad is paused before super.onPause, mirroring resume, which runs after
        // super.onResume.
        if (((SampleApplication) getApplication()).getAdClientNativeAd() != null) {
            ((SampleApplication) getApplication()).getAdClientNativeAd().pause();
        }
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        // Destroys the ad held by the application object, which is the same one showNativeAd puts
        // in this screen.
        if (((SampleApplication) getApplication()).getAdClientNativeAd() != null) {
            ((SampleApplication) getApplication()).getAdClientNativeAd().destroy();
        }
        super.onDestroy();
    }
}
