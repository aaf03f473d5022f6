package com.ixderia.sgsdk.adsdk;

import android.text.TextUtils;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the ad network adapters (some are package-private, hence this package) and holds the
 * checks they make of their settings and activities.
 */
public class TGSDKADSDKFactory {

    /**
     * Every adapter of this build, one a line.
     */
    private static ITGSDKAD[] allADSDKs() {
        return new ITGSDKAD[]{
                new TGSDKADJuzhang(),
                new TGSDKADTuia(),
                new TGSDKADYima(),
                new TGSDKADYouappi(),
                new TGSDKADLanmei(),
                new TGSDKADZplayads(),
                new TGSDKADAdcolony(),
                new TGSDKADAdmob(),
                new TGSDKADApplovin(),
                new TGSDKADAppnext(),
                new TGSDKADChartboost(),
                new TGSDKADFacebook(),
                new TGSDKADIronsource(),
                new TGSDKADLeadbolt(),
                new TGSDKADUnityads(),
                new TGSDKADDurian(),
        };
    }

    /**
     * The adapters whose checkParams holds, each init'ed.
     */
    public static List<ITGSDKAD> createADSDKs(TGSDKAD sdk) {
        List<ITGSDKAD> adSDKs = new ArrayList<ITGSDKAD>();
        for (ITGSDKAD ad : allADSDKs()) {
            if (ad.checkParams(sdk)) {
                ad.init(sdk);
                adSDKs.add(ad);
                TGSDKUtil.debug(ad.name() + " " + ad.version() + " created");
            }
        }
        return adSDKs;
    }

    /**
     * True when every key has a value in the mediation layer's settings.
     */
    public static boolean checkADSDKParams(String adName, String... keys) {
        for (String key : keys) {
            if (TextUtils.isEmpty(TGSDK.getSDKConfig(key))) {
                TGSDKUtil.debug(adName + " lacks setting " + key);
                return false;
            }
        }
        return true;
    }

    /**
     * True when the app manifest declares the activity.
     */
    public static boolean checkADSDKActivity(String adName, String activityClassName) {
        if (!TGSDK.getInstance().hasActivity(activityClassName)) {
            TGSDKUtil.debug(adName + " lacks activity " + activityClassName);
            return false;
        }
        return true;
    }
}
