/*
 * Stand-in for Leadbolt's AppTracker SDK (the SDK can't be had here). No ad server: after a
 * session started with an app key, caching a module makes it ready and reports onModuleCached;
 * without a key the module fails. Loading a ready module shows it: loaded, then closed as
 * completed; a session started with auto cache then caches the module's next ad and reports
 * onModuleCached, else the module is no longer ready. A module that is not ready fails.
 */
package com.apptracker.android.track;

import android.app.Activity;
import android.content.Context;

import com.apptracker.android.listener.AppModuleListener;

import java.util.HashSet;
import java.util.Set;

public class AppTracker {
    public static final boolean ENABLE_AUTO_CACHE = true;

    private static AppModuleListener moduleListener;
    private static String appKey;
    private static boolean autoCache;
    private static final Set<String> cachedModules = new HashSet<String>();

    public static void setModuleListener(AppModuleListener listener) {
        moduleListener = listener;
    }

    public static void startSession(Context context, String key, boolean enableAutoCache) {
        appKey = key;
        autoCache = enableAutoCache;
        cachedModules.clear();
    }

    public static void loadModuleToCache(Activity activity, String module) {
        if (appKey == null || appKey.length() == 0) {
            moduleListener.onModuleFailed(module, "no session with an app key", true);
            return;
        }
        cachedModules.add(module);
        moduleListener.onModuleCached(module);
    }

    public static boolean isAdReady(String module) {
        return cachedModules.contains(module);
    }

    public static void loadModule(Activity activity, String module) {
        if (!cachedModules.remove(module)) {
            moduleListener.onModuleFailed(module, "module not cached", false);
            return;
        }
        moduleListener.onModuleLoaded(module);
        moduleListener.onModuleClosed(module, true);
        if (autoCache) {
            loadModuleToCache(activity, module);
        }
    }
}
