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

    // The exit dialog, from the settings: whether back may leave a short ad, whether leaving asks
    // first, and the dialog's texts (empty: the built-in ones).

    public boolean isBackExitEnabled() {
        return config.optBoolean("back_exit");
    }

    public boolean isExitDialogEnabled() {
        return config.optBoolean("exit_dialog");
    }

    public String getDialogTitle() {
        return config.optString("dialog_title");
    }

    public String getDialogMessage() {
        return config.optString("dialog_message");
    }

    public String getConfirmText() {
        return config.optString("confirm_text");
    }

    public String getCancelText() {
        return config.optString("cancel_text");
    }
}
