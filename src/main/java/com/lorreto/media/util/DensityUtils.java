package com.lorreto.media.util;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

/**
 * Screen size and text helpers for the SDK's views.
 */
public class DensityUtils {
    /** Pixels per dp for the SDK's views; set by applyConfig. */
    private static float density;

    /**
     * Applies the SDK's config for an ad of this type and size: its setting
     * "scale_[adType]_[adSize]" (1 when absent) scales the screen density that dpToPx uses.
     */
    public static void applyConfig(Context context, JSONObject config, int adType, int adSize) {
        density = context.getResources().getDisplayMetrics().density
                * (float) config.optDouble("scale_" + adType + "_" + adSize, 1.0);
    }

    public static int dpToPx(Context context, float dp) {
        float scale = density > 0 ? density : context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5F);
    }

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The SDK's text for key (the player's error toasts); a key without a text gives the key.
     */
    public static String getString(String key) {
        if ("VIDEOVIEW_ERROR_NO_NET".equals(key)) {
            return "Network unavailable, please check your connection";
        }
        if ("VIDEOVIEW_ERROR_UNKNOWN".equals(key)) {
            return "This video cannot be played";
        }
        return key;
    }
}
