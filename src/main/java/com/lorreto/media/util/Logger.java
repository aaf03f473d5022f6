package com.lorreto.media.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

/**
 * The SDK's log, and small helpers for its screens.
 */
public class Logger {
    /** debug writes only when this is on (XMedia.setTestModel). */
    public static boolean debugLog;

    public static void log(String msg) {
        Log.d("LorretoMedia", msg);
    }

    /**
     * Writes message to the debug log, when it is on.
     */
    public static void debug(String message) {
        if (debugLog) {
            log(message);
        }
    }

    /** Opens the URL outside the app (browser, store, download), as a new task. */
    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            log("no activity for " + url);
        }
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /** The image that a base64 text holds (PNG, JPEG), as a drawable. */
    public static Drawable toDrawable(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return new BitmapDrawable(Resources.getSystem(), BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }
}
