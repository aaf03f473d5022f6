/*
 * Adapts a web-based interactive ad to the SDK's interface by opening a formatted URL in
 * TGInteractActivity. On its first call, preload reads the app key and an optional replacement URL
 * template from promo parameters. couldShow then requires both strings to be non-empty, and only
 * for the interactive ad type. show formats the key into the template and starts the activity,
 * handing it the general listener. Because the key is read in preload, show is refused until a
 * preload has run.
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

class TGSDKADJuzhang extends TGSDKADJuzhangVersion {
    /**
     * A format template with one %s placeholder, which show fills with the app key; a non-empty
     * JuzhangAndroidURL parameter replaces it during the first preload.
     */
    private String url = "http://iad.api.adjuz.net/index.html?appkey=%s";
    private String appKey;
    /**
     * Set by the first preload whatever its ad type, so the parameters are read only once per
     * adapter.
     */
    private boolean hasInited = false;
    private ITGADListener  listener;
    private ITGPreloadListener preloadListener;
    private ITGRewardVideoADListener rewardAdListener;
    private ITGADMonitorListener monitorListener;
    @Override
    public void init(TGSDKAD sdk) {

    }

    @Override
    public boolean checkParams(TGSDKAD sdk) {
        return TGSDKADSDKFactory.checkADSDKParams(name(), "JuzhangAppKey") &&
                this.checkADSDK(sdk);
    }

    @Override
    public boolean checkADSDK(TGSDKAD sdk) {
        return TGSDKADSDKFactory.checkADSDKActivity(name(),"com.ixderia.sgsdk.tgsdklib.TGInteractActivity");
    }

    @Override
    public String name() {
        return "juzhang";
    }

    @Override
    public String platformId() {
        return "60";
    }

    @Override
    public void preload(Activity activity, TGSDKAD sdk, TGSDKADConfig config, ITGPreloadListener listener) {
        // Unlike the setters, this stores the argument even when it is null.
        this.preloadListener = listener;

        if(!this.hasInited ){
            this.hasInited = true;
            this.appKey = sdk.getFromSGPROMO("JuzhangAppKey");
            String tmpURL = sdk.getFromSGPROMO("JuzhangAndroidURL");
            // TextUtils.isEmpty is true for both null and empty, so a missing or blank parameter
            // keeps the built-in template.
            if (!TextUtils.isEmpty(tmpURL)){
                this.url = tmpURL;
            }
        }
    }

    @Override
    public void reloadAd(Activity activity, TGSDKAD sdk) {

    }

    @Override
    public TGSDKADFlow.AdFlow checkPrice(TGSDKADConfig config) {
        return null;
    }

    @Override
    public boolean couldShow(TGSDKADConfig config) {
        boolean couldShow = false;
        switch (config.type) {
            case TGAdType3rdInteract:
                // appKey is null until the first preload, so this is false before then.
                couldShow = !TextUtils.isEmpty(url) && !TextUtils.isEmpty(appKey);
                break;
            default:
                TGSDKUtil.warning(this.name() + " not support [" + config.scene + "] AD type");
                break;
        }
        return couldShow;
    }

    @Override
    public void setADListener(ITGADListener listener) {
        if(null!=listener) {
            this.listener = listener;
        }
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener listener) {
        if(null!=listener) {
            this.rewardAdListener = listener;
        }
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener listener) {
        if(null!=listener) {
            this.monitorListener = listener;
        }
    }

    @Override
    public void show(Activity activity, TGSDKAD sdk, TGSDKADConfig config) {
        // couldShow passes only for the interactive type, so the switch below is reached only with
        // that type.
        if(!couldShow(config)){
            if(null!= this.listener){
                this.listener.onShowFailed(this.name(),"show ad error");
            }
            return;
        }

        // Read on every show; only the text yes, in any letter case, turns refresh on.
        String refresh = sdk.getFromSGPROMO("JuzhangRefresh");

        switch (config.type) {
            case TGAdType3rdInteract:
                // For example, a template ending in appkey=%s with key abc gives a URL ending in
                // appkey=abc.
                String openURL = String.format(url,appKey);
                // The general listener is handed to the activity; this class sends no success,
                // click or close callbacks of its own for this ad.
                TGInteractActivity.start(activity,openURL,name(),"yes".equalsIgnoreCase(refresh),this.listener);
                break;
            default:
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
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data_intent) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void cleanCache() {

    }

    @Override
    public void setBannerADListener(ITGBannerADListener listener) {

    }

    @Override
    public void closeBanner() {

    }
}
