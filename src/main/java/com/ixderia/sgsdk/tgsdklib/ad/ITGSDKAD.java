package com.ixderia.sgsdk.tgsdklib.ad;

import android.app.Activity;
import android.content.Intent;

/**
 * One ad network's adapter, driven by TGSDK. The last three methods are newer: adapters of the
 * older version lack them, so they have defaults.
 */
public interface ITGSDKAD {
    String version();

    void init(TGSDKAD sdk);

    /**
     * True when the adapter's settings and activities are present; TGSDK creates it only then.
     */
    boolean checkParams(TGSDKAD sdk);

    boolean checkADSDK(TGSDKAD sdk);

    String name();

    String platformId();

    void preload(Activity activity, TGSDKAD sdk, TGSDKADConfig config, ITGPreloadListener listener);

    void reloadAd(Activity activity, TGSDKAD sdk);

    boolean couldShow(TGSDKADConfig config);

    void setADListener(ITGADListener listener);

    void setRewardVideoADListener(ITGRewardVideoADListener listener);

    void setADMonitorListener(ITGADMonitorListener listener);

    void show(Activity activity, TGSDKAD sdk, TGSDKADConfig config);

    void back(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void cleanCache();

    default TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig config) {
        return null;
    }

    default void setBannerADListener(ITGBannerADListener listener) {
    }

    default void closeBanner() {
    }
}
