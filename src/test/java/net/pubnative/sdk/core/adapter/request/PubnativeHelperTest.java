/*
 * Checks that PubnativeHelper tolerates startTracking and stopTracking before any ad model is set.
 * Once a PubnativeLibraryAdModel is set, the helper must return the model's title, icon URL and
 * star rating. Later tracking calls must reach the model: it records the tracked view and the
 * stop.
 */
package net.pubnative.sdk.core.adapter.request;

import static org.junit.Assert.*;

import com.nordenor.android.sdk.nativeads.AdClientNativeAdView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PubnativeHelperTest {
    @Test
    public void handsOnModelDataAndTrackingAndSkipsTrackingWithoutModel() {
        PubnativeHelper helper = new PubnativeHelper();
        AdClientNativeAdView view = new AdClientNativeAdView(RuntimeEnvironment.getApplication());
        // No model is set yet, so these two calls pass only if they return without throwing.
        helper.startTracking(view);
        helper.stopTracking();

        PubnativeLibraryAdModel model = new PubnativeLibraryAdModel();
        model.title = "t";
        model.iconUrl = "http://i";
        model.starRating = 4.5f;
        helper.setAdModel(model);
        assertEquals("t", helper.getTitle());
        assertEquals("http://i", helper.getIconUrl());
        // A delta of 0 makes this an exact float comparison, so the helper must hand back the
        // stored 4.5f unchanged.
        assertEquals(4.5f, helper.getStarRating(), 0);
        helper.startTracking(view);
        helper.stopTracking();
        assertSame(view, model.trackedView);
        assertTrue(model.trackingStopped);
    }
}
