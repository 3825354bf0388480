/*
 * Drives ExitActivity against small local HTTP servers from the servers package. One server
 * supplies the more-apps list and icons, and the other serves ads. The tests cover the app grid
 * and its buttons, the back dialog's two choices, and the native ad in both the exit dialog and My
 * Creations. They also cover the app list's time-based cache in preferences. Network results reach
 * the UI through posted main-looper tasks, so helpers poll by idling the looper and sleeping in
 * short rounds.
 */
package renroza.lovelocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordenor.android.sdk.nativeads.AdClientNativeAd;
import com.nordenor.android.sdk.nativeads.ClientNativeAdListener;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import renroza.lovelocket.gcm_notification.PreferencesUtils;
import renroza.lovelocket.model.SampleApplication;
import servers.AdServer;
import servers.MoreAppsServer;

/** The exit screen with the more-apps stand-in on moreapps.example (127.0.0.2:80). */
@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    /**
     * The preference key holding when the app list was last fetched. The cache test writes and
     * reads it directly, in the format produced by hoursAgo.
     */
    private static final String TIME = "time_of_get_app_EXIT";

    /** Idles the main looper until the grid has an adapter and, if asked, a cell has its icon. */
    private static GridView grid(Activity a, boolean withIcon) throws InterruptedException {
        GridView grid = a.findViewById(R.id.gvAppList);
        // This is up to 100 rounds of idling plus 50 ms sleeps, about 5 seconds, giving background
        // fetches time to post their results. The grid is returned even when the wait runs out, so
        // the caller's assertions then report the failure.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (grid.getAdapter() != null && (!withIcon
                    || ((ImageView) grid.getChildAt(0).findViewById(R.id.iv_icon)).getDrawable() != null)) {
                break;
            }
            Thread.sleep(50);
        }
        return grid;
    }

    /**
     * The L suffix keeps hours times 3,600,000 in long arithmetic. For example, hoursAgo(12) is
     * 43,200,000 ms before now, formatted to the second as day-month-year and 24-hour time.
     */
    private static String hoursAgo(int hours) {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(new Date(System.currentTimeMillis() - hours * 3600_000L));
    }

    /**
     * Takes the next started activity and checks the URL in its data.
     */
    private static void assertOpened(Activity a, String url) {
        assertEquals(url, shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitScreenShowsTheServersAppsAndItsButtonsWork() throws Exception {
        // The server is started before the activity so that the first fetch finds it.
        MoreAppsServer server = MoreAppsServer.start("127.0.0.2", 80);
        try {
            ExitActivity a = Robolectric.buildActivity(ExitActivity.class).setup().get();
            GridView grid = grid(a, true);
            // The server's list has two apps; the second cell must carry the name Sample Clock,
            // and the first must already have its icon.
            assertEquals(2, grid.getAdapter().getCount());
            View cell = grid.getChildAt(1);
            assertEquals("Sample Clock", ((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
            assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.iv_icon)).getDrawable());

            // Tapping an app must open its store page, keyed by that app's package id.
            grid.performItemClick(cell, 1, 1);
            assertOpened(a, "https://play.google.com/store/apps/details?id=example.clock");
            // Rate opens this app's own store page, and the No button goes to MainActivity.
            a.findViewById(R.id.tt_Rate).performClick();
            assertOpened(a, "https://play.google.com/store/apps/details?id=renroza.lovelocket");
            a.findViewById(R.id.btnNo).performClick();
            assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

            // Back opens the exit dialog. Its yes opens the developer page, and its no exits the
            // process.
            a.onBackPressed();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.btn_yes).performClick();
            assertOpened(a, "https://play.google.com/store/apps/developer?id=Example+Studio");
            System.setSecurityManager(new SecurityManager() { // turns btn_no's System.exit into an exception
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    // Putting the status in the message lets the catch below require an exit code
                    // of 0.
                    throw new SecurityException("exit " + status);
                }
            });
            try {
                dialog.findViewById(R.id.btn_no).performClick();
                fail();
            } catch (SecurityException e) {
                assertEquals("exit 0", e.getMessage());
            } finally {
                // Removing the manager in finally keeps later tests able to exit normally even
                // when the click does not throw.
                System.setSecurityManager(null);
            }
            // The activity must already be finishing, which shows that btn_no finishes it before
            // calling System.exit.
            assertTrue(a.isFinishing());
        } finally {
            server.stop();
        }
    }

    /** The exit dialog and My Creations show the ad the same way. */
    @Test
    public void adScreensHoldTheAdOnceAndTryABrokenImageTwice() throws Exception {
        // The ad server listens on a different loopback address from the more-apps server, so both
        // tests can bind port 80.
        AdServer server = AdServer.start("127.0.0.1", 80);
        try {
            ExitActivity a = Robolectric.buildActivity(ExitActivity.class).setup().get();
            // Back builds the exit dialog, whose nativeAdContainer receives the ad.
            a.onBackPressed();
            showsAdOnce(server, a, ShadowDialog.getLatestDialog().findViewById(R.id.nativeAdContainer), a);
            MyCreation m = Robolectric.buildActivity(MyCreation.class).setup().get();
            showsAdOnce(server, m, m.findViewById(R.id.nativeAdContainer), m);
        } finally {
            server.stop();
        }
    }

    /**
     * Waits up to about 5 seconds for the screen to place an ad view. It then replays the loading
     * callback with the application's shared ad and requires the container to still hold exactly
     * one child, so a repeat callback must not add a second view. Finally it loads an image that
     * does not exist and counts how often the server was asked for it.
     */
    private static void showsAdOnce(AdServer server, Activity a, LinearLayout container, ClientNativeAdListener screen)
            throws InterruptedException {
        for (int i = 0; i < 100 && container.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        AdClientNativeAd ad = ((SampleApplication) a.getApplication()).getAdClientNativeAd();
        screen.onLoadingAd(ad, null, false); // as when the ad had loaded before the screen's first showNativeAd
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, container.getChildCount());

        // The path carries the screen's class name, so the hits from the exit dialog and from My
        // Creations are counted apart.
        String broken = "/broken-" + a.getClass().getSimpleName() + ".png";
        ad.getRenderer().loadImage(new ImageView(a), "http://appservestar.com" + broken, true);
        // A fixed 20 rounds, about one second, gives the image load and any retry time to reach
        // the server before the count.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly two requests means the broken image was tried once more after failing, and no
        // further.
        assertEquals(2, server.hits().stream().filter(h -> h.startsWith(broken)).count());
    }

    @Test
    public void appListIsCachedFor12HoursThenRefetchedUnlessOffline() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PreferencesUtils pref = PreferencesUtils.getInstance(context);
        // One cached app with no server running means any grid of one entry came from the cache.
        pref.setPrefString("exit_json", "{\"data\":[{\"application_name\":\"Cached\",\"application_link\":\"x\",\"icon\":\"c.png\"}]}");
        // At 11 hours old the cache is still used, so the grid shows the single cached app.
        pref.setPrefString(TIME, hoursAgo(11));
        assertEquals(1, grid(Robolectric.buildActivity(ExitActivity.class).setup().get(), false).getCount());

        // At 12 hours the entry is stale. With no active network the cached list must still be
        // shown and the stored time left unchanged.
        String stale = hoursAgo(12);
        pref.setPrefString(TIME, stale);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(1, grid(Robolectric.buildActivity(ExitActivity.class).setup().get(), false).getCount());
        assertEquals(stale, pref.getPrefString(TIME));

        // Restoring the saved network info and starting the server makes the stale list refetch:
        // two apps, and a new fetch time.
        shadowOf(cm).setActiveNetworkInfo(online);
        MoreAppsServer server = MoreAppsServer.start("127.0.0.2", 80);
        try {
            ExitActivity a = Robolectric.buildActivity(ExitActivity.class).setup().get();
            assertEquals(2, grid(a, false).getCount());
            assertNotEquals(stale, pref.getPrefString(TIME));
            // The yes button on the exit screen must finish it.
            a.findViewById(R.id.btnyes).performClick();
            assertTrue(a.isFinishing());
        } finally {
            server.stop();
        }
    }
}
