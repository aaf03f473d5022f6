package com.lorreto.media.util;

/**
 * Screen and text helpers of the video SDK.
 */
public class DensityUtils {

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
