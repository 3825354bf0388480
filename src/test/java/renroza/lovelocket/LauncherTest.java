/*
 * Resolves the launcher activity from the manifest by asking the package manager for the
 * ACTION_MAIN and CATEGORY_LAUNCHER match in this package. It then builds that activity with
 * Robolectric. The text of every Button in its window is printed in view-tree order. The test
 * requires exactly three buttons, which in that order open the frames, My Creations and
 * privacy-policy screens. Back must then start ExitActivity and finish the home screen.
 */
package renroza.lovelocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command: launches the manifest's launcher activity and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    @SuppressWarnings("unchecked")
    public void startsHomeScreen() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match only; an empty result makes get(0) throw, which fails the test.
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.name;
        // Class.forName returns a wildcard class, so the cast to Class<Activity> is unchecked and
        // is only proven when Robolectric builds it.
        Activity home = Robolectric.buildActivity((Class<Activity>) Class.forName(name), launch).setup().get();

        List<Button> buttons = new ArrayList<>();
        collect(home.getWindow().getDecorView(), buttons);
        System.out.println("Launched " + name + ":");
        for (Button b : buttons) System.out.println("  [" + b.getText() + "]");

        Class<?>[] screens = {framelist.class, MyCreation.class, WebviewActivity.class};
        // The buttons are matched to screens by their depth-first order in the decor view, so
        // reordering the layout changes which screen each index must open.
        assertEquals(3, buttons.size());
        for (int i = 0; i < 3; i++) {
            buttons.get(i).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        home.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    /**
     * Walks the tree depth first, adding each Button before visiting any children, which fixes the
     * order the assertions rely on.
     */
    private static void collect(View view, List<Button> buttons) {
        if (view instanceof Button) buttons.add((Button) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), buttons);
        }
    }
}
