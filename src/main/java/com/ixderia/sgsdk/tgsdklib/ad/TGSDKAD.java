package com.ixderia.sgsdk.tgsdklib.ad;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The mediation layer as its adapters see it. Settings are the app manifest's meta-data; until
 * TGSDK.initialize gives the context, every setting is empty.
 */
public class TGSDKAD {
    protected Context context = null;

    /**
     * The meta-data value of key as text (numbers too), or "" when absent.
     */
    public String getFromSGPROMO(String key) {
        if (context == null) {
            return "";
        }
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * True when the app manifest declares the activity className.
     */
    public boolean hasActivity(String className) {
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getActivityInfo(new ComponentName(context, className), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
