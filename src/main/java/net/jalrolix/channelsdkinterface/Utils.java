/*
 * Returns the app's display label, resolving the label resource when one is set.
 */
package net.jalrolix.channelsdkinterface;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class Utils {
    public static String getAppName(Context context) {
        ApplicationInfo appInfo = context.getApplicationInfo();
        // With labelRes 0 and no nonLocalizedLabel, this throws NullPointerException.
        if (appInfo.labelRes == 0) {
            return appInfo.nonLocalizedLabel.toString();
        } else {
            return context.getString(appInfo.labelRes);
        }
    }
}
