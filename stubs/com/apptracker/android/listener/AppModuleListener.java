/*
 * Stand-in for Leadbolt's AppTracker module listener (the SDK can't be had here): the events of
 * an ad module ("reward", "inapp", ...).
 */
package com.apptracker.android.listener;

public interface AppModuleListener {
    void onModuleCached(String placement);

    void onModuleClicked(String placement);

    void onModuleClosed(String placement, boolean completed);

    void onModuleFailed(String placement, String error, boolean isCache);

    void onModuleLoaded(String placement);
}
