// Stand-in for the AppTracker SDK's AppModuleListener: events of the ad modules.
package com.apptracker.android.listener;

public interface AppModuleListener {

    void onModuleLoaded(String moduleName);

    void onModuleFailed(String moduleName, String error, boolean isCached);

    void onModuleClosed(String moduleName);

    void onModuleClicked(String moduleName);

    void onModuleCached(String moduleName);

    void onMediaFinished(boolean isFullyWatched);
}
