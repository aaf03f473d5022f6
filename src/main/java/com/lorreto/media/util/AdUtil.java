package com.lorreto.media.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorreto.media.event.EventReporter;
import com.lorreto.media.model.AdInfo;

import java.io.File;
import java.util.Locale;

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
        return !Logger.isEmpty(ad.getSource()) && network != null && network.isConnected();
    }

    /** The ad's landing page shows no back button. */
    public static boolean isHideBack(AdInfo ad) {
        return ad.isHideBack();
    }

    /** A download count as the ad screen shows it: in full below 10000, else in thousands (12.3K). */
    public static String formatCount(long count) {
        return count < 10000 ? String.valueOf(count) : String.format(Locale.US, "%.1fK", count / 1000f);
    }

    /** The advertised app is installed on this device. */
    public static boolean isInstalled(Context context, AdInfo ad) {
        try {
            context.getPackageManager().getPackageInfo(ad.getAppPackage(), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The ad's video file is not yet in its video dir. */
    public static boolean shouldPrepareFile(AdInfo ad) {
        return !new File(ad.getVideoDir(), ad.getVideoFileName()).isFile();
    }
}
