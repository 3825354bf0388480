// Stand-in for the AppTracker SDK's AppTracker: a session started with an API key;
// loadModuleToCache answers the module listener on the main thread, cached, or failed for a blank
// API key; loadModule shows a cached module (loaded, then closed), otherwise it fails.
package com.apptracker.android.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.apptracker.android.listener.AppModuleListener;

import java.util.HashSet;
import java.util.Set;

public class AppTracker {

    public static final boolean DISABLE_AUTO_CACHE = true;

    private static final Set<String> cached = new HashSet<>();
    private static AppModuleListener listener;
    private static String apiKey;
    private static String ageRange;

    public static void setCrashHandlerStatus(boolean enabled) {
    }

    public static void setModuleListener(AppModuleListener moduleListener) {
        listener = moduleListener;
    }

    /**
     * A new session starts without targeting or cached modules.
     */
    public static void startSession(Context context, String key, boolean disableAutoCache) {
        apiKey = key;
        ageRange = null;
        cached.clear();
    }

    public static String getAgeRange() {
        return ageRange;
    }

    public static void setAgeRange(String range) {
        ageRange = range;
    }

    public static void setGender(String gender) {
    }

    public static void loadModuleToCache(Context context, final String moduleName) {
        final AppModuleListener moduleListener = listener;
        final boolean ok = !apiKey.trim().isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) {
                cached.add(moduleName);
                moduleListener.onModuleCached(moduleName);
            } else {
                moduleListener.onModuleFailed(moduleName, "No API key", false);
            }
        });
    }

    public static void loadModule(Context context, final String moduleName) {
        final AppModuleListener moduleListener = listener;
        final boolean shown = cached.remove(moduleName);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shown) {
                moduleListener.onModuleLoaded(moduleName);
                moduleListener.onModuleClosed(moduleName);
            } else {
                moduleListener.onModuleFailed(moduleName, "Module not cached", false);
            }
        });
    }
}
