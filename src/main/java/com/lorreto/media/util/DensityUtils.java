package com.lorreto.media.util;

import android.content.Context;

import org.json.JSONObject;

/**
 * Screen size helpers for the SDK's views.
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
}
