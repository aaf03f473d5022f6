package com.lorreto.media;

import android.os.Handler;

import org.json.JSONObject;

/**
 * The SDK's settings, as the ad source gives them, and the handler of the open landing page.
 */
public class AdManager {
    private static AdManager instance;

    /** The handler of the landing page (DetailActivity) last opened. */
    public static Handler handler;

    /** The SDK's settings; empty until the ad source gives them. */
    JSONObject config = new JSONObject();

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public JSONObject getConfig() {
        return config;
    }
}
