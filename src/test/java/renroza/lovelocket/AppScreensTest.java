/*
 * Exercises four screens under Robolectric with native graphics, so bitmaps really encode and
 * decode and single pixels can be read back. The frame list opens the editor and then shows the
 * interstitial. The editor frames a picked photo and saves a JPEG into the photo folder, and My
 * Creations lists and previews that folder. Last comes the privacy-policy WebView and its client.
 * Shared helpers run the main looper's posted work, read the class of the next started activity,
 * and compare colours with a tolerance.
 */
package renroza.lovelocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import renroza.lovelocket.utility.HorizontalListView;

/** The frames, editor, my-creations and privacy-policy screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppScreensTest {

    /**
     * The folder on Robolectric's external storage that the save and My Creations tests both use;
     * the editor test expects it to hold exactly the one file it saves.
     */
    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "Lovelocket Photo Frame");
    }

    /**
     * Runs everything posted to the main looper, such as the interstitial's load callback, which
     * is only posted and never run inline.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next started activity off Robolectric's queue, so each call consumes one start.
     */
    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Compares the low three bytes (blue, green, red) and ignores alpha, allowing each channel to
     * differ by at most 11 to absorb JPEG loss. For example, expected 0xFF00FF00 against actual
     * 0xFF05F803 gives differences 3, 7 and 5, so it passes.
     */
    private static void assertNear(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Math.abs((expected >> shift & 255) - (actual >> shift & 255)) < 12);
        }
    }

    @Test
    public void framesOpenTheEditorForTheTappedFrameThenShowTheInterstitial() throws Exception {
        framelist a = Robolectric.buildActivity(framelist.class).setup().get();
        // The interstitial's load is posted in setup, so the looper must run before isLoaded turns
        // true.
        idle();
        HorizontalListView list = a.findViewById(R.id.grid_Frame);
        // The frame strip must offer 19 frames.
        assertEquals(19, list.getAdapter().getCount());
        // The interstitial is private to framelist, so it is read by reflection to observe its
        // loaded state.
        Field f = framelist.class.getDeclaredField("mInterstitialAdMob");
        f.setAccessible(true);
        InterstitialAd ad = (InterstitialAd) f.get(a);
        assertTrue(ad.isLoaded());

        // Tapping position 1 must start the editor with R.drawable.f17 as the FrmID extra.
        list.performItemClick(list.getSelectedView(), 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageEditingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(R.drawable.f17, next.getIntExtra("FrmID", 0));
        assertFalse(ad.isLoaded()); // shown; onAdClosed asked for the next one
        // Running the reload that was posted from onAdClosed marks the ad loaded again.
        idle();
        assertTrue(ad.isLoaded());
    }

    @Test
    public void editorFramesThePickedPhotoAndSavesItAsJpeg() throws Exception {
        // The editor takes its frame from the FrmID extra; here it is R.drawable.f3.
        Intent start = new Intent().putExtra("FrmID", R.drawable.f3);
        ImageEditingActivity a = Robolectric.buildActivity(ImageEditingActivity.class, start).setup().get();
        idle();
        // The pick button must start a GET_CONTENT chooser for any image type and wait for its
        // result.
        a.findViewById(R.id.btn_pick).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // A 40 by 30 solid green PNG in the cache directory plays the picked photo, so the middle
        // of the saved image can be checked for green.
        File photo = new File(a.getCacheDir(), "photo.png");
        Bitmap green = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the file URI as the chooser's OK result, as though the user had picked that
        // photo.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        a.findViewById(R.id.btn_save).performClick();

        // The count of 1 holds only if the folder is empty when the test starts.
        File[] saved = folder().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        Bitmap b = BitmapFactory.decodeFile(saved[0].getPath());
        // The frame resource's top-left pixel is the reference colour for the frame's border in
        // the saved image.
        int frame = BitmapFactory.decodeResource(a.getResources(), R.drawable.f3).getPixel(0, 0);
        assertNear(frame, b.getPixel(2, 2)); // the frame's band
        assertNear(Color.GREEN, b.getPixel(b.getWidth() / 2, b.getHeight() / 2)); // the photo
    }

    /**
     * Fills the folder so that the names and sizes decide which files My Creations must list. It
     * then taps an entry for the preview dialog and checks both ways back to MainActivity.
     */
    @Test
    public void myCreationsListsBigImagesLastFileFirstAndPreviewsThem() throws Exception {
        File folder = folder();
        folder.mkdirs();
        // Every file gets 1025 bytes except tiny.jpg, which gets 1024, so size alone separates
        // tiny.jpg from a.jpg.
        for (String name : new String[] {"a.jpg", "b.png", "c.jpeg", "d.jpg.bak", "e.JPG", "f.gif", "tiny.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                out.write(new byte[name.startsWith("tiny") ? 1024 : 1025]);
            }
        }
        // The expectation keeps a.jpg, b.png, c.jpeg and d.jpg.bak and leaves out e.JPG, f.gif and
        // the 1024-byte tiny.jpg.
        List<String> expected = new ArrayList<>();
        File[] files = folder.listFiles();
        // Walking listFiles backwards makes the expected order last file first, whatever order the
        // file system returns.
        for (int i = files.length - 1; i >= 0; i--) {
            if (Arrays.asList("a.jpg", "b.png", "c.jpeg", "d.jpg.bak").contains(files[i].getName())) {
                expected.add(files[i].getPath());
            }
        }
        MyCreation a = Robolectric.buildActivity(MyCreation.class).setup().get();
        ListView list = a.findViewById(R.id.gridview);
        // IMAGEALLARY is a static list, so it is compared directly with the expected paths.
        assertEquals(expected, MyCreation.IMAGEALLARY);
        assertEquals(4, list.getAdapter().getCount());

        // Tapping position 2 with no view must open a dialog that holds the preview ImageView.
        list.performItemClick(null, 2, 2);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        assertNotNull(preview.findViewById(R.id.iv_image));

        // The on-screen back button must start MainActivity and finish the screen.
        a.findViewById(R.id.fback).performClick();
        assertEquals(MainActivity.class.getName(), started(a));
        assertTrue(a.isFinishing());
        // A fresh instance is needed for the system back check because the first one is already
        // finishing.
        MyCreation b = Robolectric.buildActivity(MyCreation.class).setup().get();
        b.onBackPressed();
        assertEquals(MainActivity.class.getName(), started(b));
        assertTrue(b.isFinishing());
    }

    @Test
    public void privacyPolicyKeepsWebLinksHandsOtherSchemesOnToastsErrorsAndClosesOnBack() {
        WebviewActivity a = Robolectric.buildActivity(WebviewActivity.class).setup().get();
        WebView web = a.findViewById(R.id.wvPrivacyPolicy);
        // On creation the WebView must load the policy page at exactly this URL.
        assertEquals("https://policy-host.example/admin/policy.html", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning false for http and https leaves those pages in the WebView, so no activity may
        // be started.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://a.example/"));
        assertFalse(client.shouldOverrideUrlLoading(web, "https://a.example/"));
        assertNull(shadowOf(a).getNextStartedActivity());
        // Any other scheme must be consumed and handed to an ACTION_VIEW intent carrying the
        // unchanged URL.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:me@a.example"));
        Intent sent = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("mailto:me@a.example", sent.getDataString());

        // The code -2 is WebViewClient.ERROR_HOST_LOOKUP. The description passed in must become
        // the toast's text.
        client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", "https://a.example/");
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
