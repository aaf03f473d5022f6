package com.lorreto.media.util;

import android.util.Log;

/**
 * Log helpers of the video SDK.
 */
public class Logger2 {

    /**
     * Writes message to the debug log.
     */
    public static void debug(String message) {
        Log.d("Logger2", message);
    }
}
