/*
 * Resolves configuration strings by key, first from an in-memory override map and otherwise from
 * the application's manifest meta-data, always returning a string that is empty when the key is
 * missing. The typed getters below are fixed-key wrappers over getMetaString.
 */
package net.jalrolix.channelsdkinterface;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public class ConfigManifest {
    /**
     * Values set at runtime, shared process-wide and checked before the manifest.
     */
    private static Map<String, String> sCachedMetaStrings = new HashMap<>();

    public static void setMetaString(String key, String value) {
        Logger.d("[ChannelSdk] setMetaString " + key + " -> " + value);

        // The log key also switches Logger on or off; any value other than "true" in any case
        // disables it. A null key throws NullPointerException here.
        if (key.equals("jalrolix.channelsdk.log")) {
            Logger.sEnabled = "true".equalsIgnoreCase(value);
        }

        sCachedMetaStrings.put(key, value);
    }

    public static String getMetaString(String key, Context context) {
        String ret = sCachedMetaStrings.get(key);

        // Manifest lookups are not written back to the cache, so each miss reads the meta-data
        // again.
        if (ret == null) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

                ret = appInfo.metaData.getString(key);
                if (ret == null) {
                    ret = "";
                }
            } catch (Exception e) {
                Logger.e("ConfigManifest.getMetaString(): " + key + " error, " + e.toString());
                ret = "";
            }
        }

        return ret;
    }

    public static boolean isDebug(Context context) {
        // An empty or absent value means false.
        return getMetaString("jalrolix.channelsdk.debug", context).equalsIgnoreCase("true");
    }

    public static String getAppId(Context context) {
        return getMetaString("jalrolix.channelsdk.app_id", context);
    }

    public static String getAppKey(Context context) {
        return getMetaString("jalrolix.channelsdk.app_key", context);
    }

    public static String getAppKey2(Context context) {
        return getMetaString("jalrolix.channelsdk.app_key2", context);
    }

    public static String getAppKey3(Context context) {
        return getMetaString("jalrolix.channelsdk.app_key3", context);
    }

    public static String getAppKey4(Context context) {
        return getMetaString("jalrolix.channelsdk.app_key4", context);
    }

    public static String getAppKey5(Context context) {
        return getMetaString("jalrolix.channelsdk.app_key5", context);
    }

    public static String getAppKey6(Context context) {
        return getMetaString("jalrolix.channelsdk.app_key6", context);
    }

    public static String getNotifyUrl(Context context) {
        return getMetaString("jalrolix.channelsdk.notify_url", context);
    }
}
