package com.lorreto.media.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorreto.media.event.EventReporter;
import com.lorreto.media.model.AdInfo;

/**
 * Helpers about one ad: its reports and how its landing page behaves.
 */
public class AdUtil {

    /** Reports an event of the ad: it is recorded under the ad's id. */
    public static void reportEvent(Context context, AdInfo ad, String event) {
        EventReporter.save(context, ad.getId(), event);
    }

    /** The ad's content can be loaded: it has a source and the device is online. */
    public static boolean isLoadable(Context context, AdInfo ad) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        return !Logger2.isEmpty(ad.getSource()) && network != null && network.isConnected();
    }

    /** The ad's landing page shows no back button. */
    public static boolean isHideBack(AdInfo ad) {
        return ad.isHideBack();
    }
}
