/*
 * A process-wide singleton holds the adapter list, which initialize fills and every other static
 * method reads. Calls must follow initialize: before it the list is empty, so listener setters,
 * preloads and shows reach no adapter. A second initialize builds a new list, and listeners set
 * earlier are not passed to the new adapters, so they must be set again.
 */
package com.ixderia.sgsdk.tgsdklib;

import android.app.Activity;
import android.content.Intent;

import com.ixderia.sgsdk.adsdk.TGSDKADSDKFactory;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.db.CounterQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * The mediation layer's entry, called by the game's Unity scripts: initialize creates the
 * adapters whose settings are present; listeners, preloads and the activity's lifecycle then go
 * to every adapter, and a show goes to the first adapter that can show.
 */
public class TGSDK extends TGSDKAD {
    /**
     * Created lazily by getInstance; every static method goes through it.
     */
    private static TGSDK sInstance = null;

    /**
     * Set by the game before initialize to put the networks' SDKs in test mode.
     */
    public boolean debugEnv = false;
    public String appID;
    public String channelID;

    /**
     * In the factory's order, which decides which adapter showAd tries first; empty until
     * initialize.
     */
    private List<ITGSDKAD> adSDKs = new ArrayList<ITGSDKAD>();
    /**
     * Kept here so showAd can report onShowFailed itself when no adapter could show.
     */
    private ITGADListener adListener = null;

    /**
     * Synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized TGSDK getInstance() {
        if (sInstance == null) {
            sInstance = new TGSDK();
        }
        return sInstance;
    }

    /**
     * A setting of the mediation layer (the manifest's meta-data); "" when absent.
     */
    public static String getSDKConfig(String key) {
        // Returns "" for every key until initialize sets the context.
        return getInstance().getFromSGPROMO(key);
    }

    public static void initialize(Activity activity, String appID, String channelID) {
        TGSDK sdk = getInstance();
        // Stores the application context, not the activity, so the singleton does not hold the
        // activity.
        sdk.context = activity.getApplicationContext();
        sdk.appID = appID;
        sdk.channelID = channelID;
        CounterQueue.init(sdk.context);
        // Adapters are created and init'ed here only when their settings and activities are
        // present, so an adapter with a missing key never appears in the list.
        sdk.adSDKs = TGSDKADSDKFactory.createADSDKs(sdk);
    }

    public static void setADListener(ITGADListener listener) {
        getInstance().adListener = listener;
        // Only adapters already in the list get the listener.
        for (ITGSDKAD ad : getInstance().adSDKs) {
            ad.setADListener(listener);
        }
    }

    public static void setRewardVideoADListener(ITGRewardVideoADListener listener) {
        for (ITGSDKAD ad : getInstance().adSDKs) {
            ad.setRewardVideoADListener(listener);
        }
    }

    public static void setADMonitorListener(ITGADMonitorListener listener) {
        for (ITGSDKAD ad : getInstance().adSDKs) {
            ad.setADMonitorListener(listener);
        }
    }

    public static void preloadAd(Activity activity, TGSDKADConfig config, ITGPreloadListener listener) {
        for (ITGSDKAD ad : getInstance().adSDKs) {
            ad.preload(activity, getInstance(), config, listener);
        }
    }

    public static boolean couldShowAd(TGSDKADConfig config) {
        // Stops at the first adapter that could show; later ones are not asked.
        for (ITGSDKAD ad : getInstance().adSDKs) {
            if (ad.couldShow(config)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows on the first adapter that could; when none could, the ad listener gets onShowFailed.
     */
    public static void showAd(Activity activity, TGSDKADConfig config) {
        // For adapters A, B, C where only B could show, B shows and C is never asked.
        for (ITGSDKAD ad : getInstance().adSDKs) {
            if (ad.couldShow(config)) {
                ad.show(activity, getInstance(), config);
                return;
            }
        }
        if (getInstance().adListener != null) {
            // The ad name is "" because no adapter was chosen; for a null scene the message reads
            // "no ad to show for [null]".
            getInstance().adListener.onShowFailed("", "no ad to show for [" + config.scene + "]");
        }
    }

    /**
     * Lifecycle calls go to each adapter in list order, with nothing filtered.
     */
    public static void onStart(Activity activity) {
        for (ITGSDKAD ad : getInstance().adSDKs) {
            ad.onStart(activity);
        }
    }

    public static void onStop(Activity activity) {
        for (ITGSDKAD ad : getInstance().adSDKs) {
            ad.onStop(activity);
        }
    }

    public static void onPause(Activity activity) {
        for (ITGSDKAD ad : getInstance().adSDKs) {
            ad.onPause(activity);
        }
    }

    public static void onResume(Activity activity) {
        for (ITGSDKAD ad : getInstance().adSDKs) {
            ad.onResume(activity);
        }
    }

    public static void onDestroy(Activity activity) {
        for (ITGSDKAD ad : getInstance().adSDKs) {
            ad.onDestroy(activity);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ITGSDKAD ad : getInstance().adSDKs) {
            ad.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (ITGSDKAD ad : getInstance().adSDKs) {
            ad.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    public static void back(Activity activity) {
        for (ITGSDKAD ad : getInstance().adSDKs) {
            ad.back(activity);
        }
    }
}
