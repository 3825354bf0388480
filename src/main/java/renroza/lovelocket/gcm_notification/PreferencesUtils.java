/*
 * Wraps one private SharedPreferences file for string reads and writes.
 */
package renroza.lovelocket.gcm_notification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the app's strings (such as the exit screen's cached app list) in SharedPreferences.
 */
public class PreferencesUtils {

    private final SharedPreferences prefs;

    private PreferencesUtils(Context context) {
        prefs = context.getSharedPreferences("lovelocket", Context.MODE_PRIVATE);
    }

    public static PreferencesUtils getInstance(Context context) {
        // Returns a new wrapper on each call. All wrappers use the same preferences file, so a
        // value written through one is seen by the others.
        return new PreferencesUtils(context);
    }

    /** Returns the stored value, or null when there is none. */
    public String getPrefString(String key) {
        return prefs.getString(key, null);
    }

    public void setPrefString(String key, String value) {
        // apply updates memory at once and disk in the background, so a following getPrefString
        // already sees the new value.
        prefs.edit().putString(key, value).apply();
    }
}
