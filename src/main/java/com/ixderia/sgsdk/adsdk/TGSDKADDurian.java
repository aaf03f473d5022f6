/*
 * Adapts a third-party rewarded-video library to the SDK's ad-network interface, and only the
 * award ad type can ever play. preload creates and initialises the XMedia instance once and
 * registers rewardListener as its event sink. couldShow asks that instance whether an ad is
 * playable, and show either plays it or reports a failure to the general listener. Library events
 * then arrive in rewardListener, which passes them on to whichever preload, general, reward and
 * monitor listeners the setters stored. xMedia stays null until an award preload has run, so
 * couldShow returns false before that.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGBannerADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;
import com.lorreto.media.MediaEventListener;
import com.lorreto.media.XMedia;

public class TGSDKADDurian extends TGSDKADDurianVersion {
    /**
     * Holds the library instance; null means initialisation has not run yet, which is what preload
     * and couldShow test.
     */
    private XMedia xMedia;

    /**
     * These listener fields start null, and the setters only ever replace them with non-null
     * values, so passing null later keeps the earlier listener; every callback below checks for
     * null before use.
     */
    private ITGADListener listener = null;
    private ITGPreloadListener preloadListener= null;
    private ITGRewardVideoADListener  rewardAdListener=null;
    private ITGADMonitorListener monitorListener = null;
    @Override
    public void init(TGSDKAD sdk) {

    }

    @Override
    public boolean checkParams(TGSDKAD sdk) {
        // Both checks must pass; because && short-circuits, checkADSDK is not called when the
        // DurianAppID parameter check fails.
        return TGSDKADSDKFactory.checkADSDKParams(name(), "DurianAppID") &&
                this.checkADSDK(sdk);
    }

    @Override
    public boolean checkADSDK(TGSDKAD sdk) {
        // Both library player activities must pass the factory's activity check.
        return TGSDKADSDKFactory.checkADSDKActivity(name(), "com.lorreto.media.VideoActivity") &&
                TGSDKADSDKFactory.checkADSDKActivity(name(), "com.lorreto.media.VideoVOActivity");
    }

    @Override
    public String name() {
        return "durian";
    }

    @Override
    public String platformId() {
        return "39";
    }

    @Override
    public void preload(Activity activity, TGSDKAD sdk, TGSDKADConfig config, ITGPreloadListener listener) {
        // A null argument keeps the preload listener stored by an earlier call.
        if (null != listener) {
            this.preloadListener = listener;
        }

        switch (config.type) {
            case TGAdType3rdAward:
                // Initialisation runs at most once per adapter; later award preloads find xMedia
                // set and do nothing, and other ad types never initialise.
                if (null == this.xMedia) {
                    String appID = sdk.getFromSGPROMO("DurianAppID");
                    this.xMedia = XMedia.getInstance();

                    // Test mode is switched on before init whenever the SDK runs in its debug
                    // environment.
                    if (TGSDK.getInstance().debugEnv) {
                        this.xMedia.setTestModel(activity);
                    }
                    this.xMedia.setSoundEnabled(true);
                    // The event listener is registered before init is called, so it is in place
                    // for any event the library sends from then on.
                    this.xMedia.setEventListener(rewardListener);
                    // init receives the application context rather than the activity.
                    this.xMedia.init(activity.getApplicationContext(), appID);
                }
                break;
            default:
                break;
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
        // Stays false for every non-award type, and for award until preload has created xMedia.
        boolean couldShow = false;
        switch (config.type) {
            case TGAdType3rdAward:
                if (null!= this.xMedia ){
                    couldShow = this.xMedia.isAdPlayable();
                }
                break;
            default:
                TGSDKUtil.warning(this.name() + " not support [" + config.scene + "] AD type");
                break;
        }
        return couldShow;
    }

    @Override
    public void setADListener(ITGADListener listener) {
        if (null != listener)
            this.listener = listener;
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener listener) {
        if (null != listener)
            this.rewardAdListener = listener;
    }
    @Override
    public void setADMonitorListener(ITGADMonitorListener listener) {
        if (null != listener)
            this.monitorListener = listener;
    }

    @Override
    public void show(Activity activity, TGSDKAD sdk, TGSDKADConfig config) {
        // err is the reason sent through onShowFailed whenever play is not reached; other ad types
        // keep this default text.
        String err = "unknow ad type";
        switch (config.type) {
            case TGAdType3rdAward:
                if (this.couldShow(config)) {
                    this.xMedia.play();
                    // Returning here skips the failure report below; success, completion and close
                    // arrive later through rewardListener.
                    return;
                }else{
                    err = "couldshow return error";
                }
                break;
            case TGAdType3rdNative: {
                err = "native not support";
                break;
            }
            default:
                break;
        }
        // When no general listener is set, a show failure is not reported anywhere.
        if(null != this.listener){
            this.listener.onShowFailed(this.name(),err);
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
        TGSDKUtil.debug(this.name() + " not support cleanCache");
    }

    @Override
    public void setBannerADListener(ITGBannerADListener listener) {

    }

    @Override
    public void closeBanner() {

    }

    /**
     * Field initialiser, so this object exists as soon as the adapter is constructed and before
     * preload registers it with xMedia; its callbacks read the listener fields at the moment they
     * fire.
     */
    private MediaEventListener rewardListener = new MediaEventListener() {
        @Override
        public void onAdStart() {
            TGSDKUtil.debug("Durian onAdStart: ");
            if (null != listener) {
                listener.onShowSuccess(name());
            }
        }

        @Override
        public void onAdEnd(boolean show_complete, boolean video_click) {
            TGSDKUtil.debug("Durian onAdEnd: show complete:  "+show_complete +"  clicked:"+video_click);
            if(null != rewardAdListener ){
                // A click alone earns the award: show_complete false with video_click true still
                // calls onADAwardSuccess.
                if(show_complete || video_click){
                    rewardAdListener.onADAwardSuccess(name());
                }else{
                    rewardAdListener.onADAwardFailed(name(),"No complete or click");
                }
            }
            // The general listener gets completion (on a finish or a click), then the click, then
            // close; close is sent on every end event.
            if (null != listener) {
                if(show_complete ||video_click) {
                    listener.onADComplete(name());
                }
                if (video_click) {
                    listener.onADClick(name());
                }
                listener.onADClose(name());
            }
        }

        @Override
        public void onAdsReady(boolean ready) {
            TGSDKUtil.debug("Durian onAdsReady: "+ready);
            // A ready value of false is only logged and is not passed on as a failure.
            if (null != preloadListener && ready) {
                preloadListener.onVideoADLoaded(name());
            }
        }

        @Override
        public void onAdUnavailable(String msg) {
            // A null message is turned into an empty string, so the log line and onADFetchFailed
            // always get a non-null value.
            if(null==msg){
                msg = "";
            }
            TGSDKUtil.debug("Durian onAdUnavailable: "+msg);
            if(null != monitorListener ) {
                monitorListener.onADFetchFailed(name(), msg);
            }
        }
    };
}
