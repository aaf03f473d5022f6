/*
 * Adapter that shows Yima interactive ads by opening a web page in TGInteractActivity. On the
 * first interactive-type call, preload stores the app key, the sign and an optional replacement
 * URL template. couldShow then requires key and sign to be non-empty. show fills the template with
 * them and starts the activity with the ad listener and a refresh flag read from the promo config.
 * No device or network data goes into this URL.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixderia.sgsdk.tgsdklib.TGInteractActivity;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGBannerADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;

public class TGSDKADYima extends TGSDKADYimaVersion {
    private ITGADListener listener = null;
    private ITGPreloadListener preloadListener = null;
    private ITGRewardVideoADListener rewardAdListener = null;
    private ITGADMonitorListener monitorListener = null;

    private String appKey;
    private String appSign;

    /**
     * Two %s slots, filled in order by appKey and appSign; a non-empty YimaAndroidURL replaces the
     * template and receives the same two arguments, so its slots must follow that order.
     */
    private String url = "https://display.intdmp.com/site_login_ijf.htm?app_key=%s&user_id=not_login&sign=%s";
    /**
     * Set on the first interactive preload before the values are read, so later preloads never
     * reread them, even when they were empty.
     */
    private boolean hasInited = false;

    @Override
    public boolean checkParams(TGSDKAD tgSDKAD) {
        // Both promo keys and the activity check must pass; evaluation stops at the first failure.
        return (TGSDKADSDKFactory.checkADSDKParams(this.name(), "YimaAppKey") &&
                TGSDKADSDKFactory.checkADSDKParams(this.name(), "YimaSign") &&
                checkADSDK(tgSDKAD)
        );
    }

    @Override
    public boolean checkADSDK(TGSDKAD tgSDKAD) {
        return TGSDKADSDKFactory.checkADSDKActivity(this.name(), "com.ixderia.sgsdk.tgsdklib.TGInteractActivity");
    }

    @Override
    public void init(TGSDKAD tgSDKAD) {

    }

    @Override
    public String name() {
        return "yima";
    }

    @Override
    public String platformId() {
        return "63";
    }

    @Override
    public void preload(Activity activity, TGSDKAD tgSDKAD, TGSDKADConfig adConfig, ITGPreloadListener preloadListener) {
        if (null != preloadListener) {
            this.preloadListener = preloadListener;
        }

        // Setup runs once, on the first preload of the interactive type.
        if (!hasInited) {
            // Other types leave hasInited false, so setup waits for an interactive preload.
            switch (adConfig.type) {
                case TGAdType3rdInteract:
                    hasInited = true;
                    appKey = tgSDKAD.getFromSGPROMO("YimaAppKey");
                    appSign = tgSDKAD.getFromSGPROMO("YimaSign");
                    String yimaUrl = tgSDKAD.getFromSGPROMO("YimaAndroidURL");
                    if (!TextUtils.isEmpty(yimaUrl)) {
                        url = yimaUrl;
                    }
                    break;
            }
        }
    }

    @Override
    public void reloadAd(Activity activity, TGSDKAD tgSDKAD) {

    }

    @Override
    public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig adConfig) {
        return null;
    }

    @Override
    public boolean couldShow(TGSDKADConfig adConfig) {
        boolean couldShow = false;
        switch (adConfig.type) {
            case TGAdType3rdInteract:
                // appKey and appSign are null until preload has run, so calling show before
                // preload fails this check.
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSign)) {
                    couldShow = true;
                }
                break;
            default:
                // Any other type logs a warning naming adConfig.scene and returns false.
                TGSDKUtil.warning(this.name() + " not support [" + adConfig.scene + "] AD type");
                break;
        }
        return couldShow;
    }

    @Override
    public void setADListener(ITGADListener listener) {
        if (null != listener) {
            this.listener = listener;
        }
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener adListener) {
        if (null != adListener) {
            this.rewardAdListener = adListener;
        }
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener monitorListener) {
        if (null != monitorListener) {
            this.monitorListener = monitorListener;
        }
    }

    @Override
    public void show(Activity activity, TGSDKAD tgSDKAD, TGSDKADConfig adConfig) {
        // Reports show ad error to the listener, when one is set, and returns without opening
        // anything.
        if (!couldShow(adConfig)) {
            if (null != this.listener) {
                listener.onShowFailed(name(), "show ad error");
            }
            return;
        }

        // Only yes in any letter case enables refresh; null or any other value disables it.
        final String refreshEnable = tgSDKAD.getFromSGPROMO("YimaRefresh");

        switch (adConfig.type) {
            case TGAdType3rdInteract:
                // Example: with key k1 and sign s1 the built-in template gives the query
                // app_key=k1&user_id=not_login&sign=s1; the values are inserted without URL
                // encoding.
                String openURL = String.format(url, appKey, appSign);
                TGInteractActivity.start(activity, openURL, name(), "yes".equalsIgnoreCase(refreshEnable), listener);
                break;
            default:
                String err = "unknow ad type";
                if (null != this.listener) {
                    listener.onShowFailed(name(), err);
                }
                break;
        }
    }

    @Override
    public void back(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void cleanCache() {
        TGSDKUtil.debug(this.name() + " not support cleanCache");
    }

    @Override
    public void setBannerADListener(ITGBannerADListener listener) {

    }

    @Override
    public void closeBanner() {

    }
}
