/*
 * Thin wrapper over android.util.Log that tags every message and drops all of them while sEnabled
 * is false.
 */
package net.jalrolix.channelsdkinterface;

import android.util.Log;

public class Logger {
    /**
     * Starts enabled; ConfigManifest.setMetaString overwrites it when the log key is set.
     */
    public static boolean sEnabled = true;

    public static final String TAG = "Unity-channel";

    public static void d(String msg) {
        if (sEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static void v(String msg) {
        if (sEnabled) {
            Log.v(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (sEnabled) {
            Log.i(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (sEnabled) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (sEnabled) {
            Log.e(TAG, msg);
        }
    }
}
