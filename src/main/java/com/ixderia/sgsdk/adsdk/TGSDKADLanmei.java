/*
 * Adapts a video SDK, used through static calls, to the SDK's interface for interstitial video and
 * rewarded video. The first preload for either of those types initialises VideoSdk and registers a
 * readiness callback. That callback reports loads to the preload listener and failures to the
 * monitor listener. couldShow and show query VideoSdk.isCanPlay directly, so both ad types share
 * one readiness answer. show sends onShowSuccess just before requesting playback and gives
 * VideoSdk one of two play listeners, which turn playback events into completion, click, close
 * and, for rewarded video, award callbacks.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.WindowManager;

import com.lm.listener.OnPlayListenner;
import com.lm.listener.OnReadyListenner;
import com.lm.videosdkshell.VideoSdk;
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

class TGSDKADLanmei extends TGSDKADLanmeiVersion {

    /**
     * Set only when a video or award preload runs initialisation; preloads of other types leave it
     * false, so a later video preload can still initialise.
     */
    private boolean hasInited = false;
    /**
     * General listener for show results, completion, clicks and closes of both video types.
     */
    private ITGADListener itgadListener;
    private ITGPreloadListener preloadListener;

    private ITGRewardVideoADListener rewardVideoADListener;
    private ITGADMonitorListener monitorListener;
    @Override
    public void init(TGSDKAD sdk) {

    }

    @Override
    public boolean checkParams(TGSDKAD sdk) {
        return TGSDKADSDKFactory.checkADSDKParams(name(), "LanmeiAppKey") &&
                this.checkADSDK(sdk);
    }

    @Override
    public boolean checkADSDK(TGSDKAD sdk) {
        return TGSDKADSDKFactory.checkADSDKActivity(name(), "com.lm.activity.InterstitialVideoProxyActivity") &&
                TGSDKADSDKFactory.checkADSDKActivity(name(), "com.lm.activity.StimulateVideoProxyActivity")
                && TGSDKADSDKFactory.checkADSDKActivity(name(), "com.lm.activity.DialogProxyActivity");
    }

    @Override
    public String name() {
        return "lanmei";
    }

    @Override
    public String platformId() {
        return "33";
    }

    @Override
    public void preload(final Activity activity, TGSDKAD sdk, TGSDKADConfig config, ITGPreloadListener listener) {
        // Replaced on every call, null included; the readiness callback reads this field when it
        // fires, so it reports to the most recently stored listener.
        this.preloadListener = listener;
        // The SDK is initialised once, on the first video or award preload.
        if (!this.hasInited) {
            String appKey = sdk.getFromSGPROMO("LanmeiAppKey");
            switch (config.type) {
                case TGAdType3rdVideo:
                case TGAdType3rdAward:
                    this.hasInited = true;
                    // The third argument joins a fixed prefix with the SDK's channel ID.
                    VideoSdk.init(activity, appKey, "Yomob" + TGSDK.getInstance().channelID);
                    VideoSdk.setDebugModel(TGSDK.getInstance().debugEnv);
                    // The readiness callback is registered once, together with init; onNotReady
                    // forwards its reason as a fetch failure to whatever monitor listener is set
                    // when it fires.
                    VideoSdk.inReady(new OnReadyListenner() {
                        @Override
                        public void onIsReady() {
                            if (null != preloadListener) {
                                preloadListener.onVideoADLoaded(name());
                            }
                        }

                        @Override
                        public void onNotReady(String reason) {
                            if(null != monitorListener) {
                                monitorListener.onADFetchFailed(name(), reason);
                            }
                        }
                    });
                    break;
                default:
                    break;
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
        // Both supported types ask the same VideoSdk.isCanPlay, so readiness is not tracked per
        // type; any other type logs a warning and returns false.
        boolean isReady = false;
        switch (config.type) {
            case TGAdType3rdVideo:
                isReady = VideoSdk.isCanPlay();
                break;
            case TGAdType3rdAward:
                isReady = VideoSdk.isCanPlay();
                break;
            default:
                TGSDKUtil.warning(this.name() + " not support [" + config.scene + "] AD type");
                break;
        }
        return isReady;
    }

    @Override
    public void setADListener(ITGADListener listener) {
        // Stores the argument even when null, which clears the listener; callbacks that null-check
        // then skip it.
        this.itgadListener = listener;
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener listener) {
        this.rewardVideoADListener = listener;
    }
    @Override
    public void setADMonitorListener(ITGADMonitorListener listener) {
        this.monitorListener = listener;
    }
    @Override

    public void show(Activity activity, TGSDKAD sdk, TGSDKADConfig config) {
        if (this.couldShow(config)) {
            boolean portrait = false;
            // Any exception from the display lookup is swallowed, and portrait stays false.
            try {
                WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                if (null != wm) {
                    Point outSize = new Point();
                    wm.getDefaultDisplay().getSize(outSize);
                    // True only when width exceeds height: 1920 by 1080 gives true, 1080 by 1920
                    // gives false; this value is what both play calls receive.
                    portrait = outSize.x>outSize.y;
                }
            }catch (Exception e){

            }
            switch (config.type) {
                case TGAdType3rdVideo:
                    if (VideoSdk.isCanPlay()) {
                        if (null != this.itgadListener) {
                            // onShowSuccess is sent before playback is requested, so a later
                            // onPlayFail still follows a success callback.
                            this.itgadListener.onShowSuccess(this.name());
                        }
                        // inPlayListener reports completion, failure, click and close, but never
                        // an award.
                        VideoSdk.playInterstitialVideo(portrait, this.inPlayListener);
                    } else {
                        this.itgadListener.onShowFailed(this.name(), this.name() + " Interstitial not ready");
                    }
                    break;
                case TGAdType3rdAward:
                    if (VideoSdk.isCanPlay()) {
                        if (null != this.itgadListener) {
                            this.itgadListener.onShowSuccess(this.name());
                        }
                        // rewardPlayListener adds the award notifications when playback finishes.
                        VideoSdk.playStimulateVideo(portrait, this.rewardPlayListener);
                    } else {
                        this.itgadListener.onShowFailed(this.name(), this.name() + " RewardVideo not ready");
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Reached for unsupported types and whenever VideoSdk reports it cannot play.
            if (null != this.itgadListener) {
                this.itgadListener.onShowFailed(this.name(), "couldShow return false");
            }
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

    /**
     * Interstitial events map one-to-one onto general callbacks: finish to complete, failure to
     * show failed, download action to click, detail close to close.
     */
    private OnPlayListenner inPlayListener = new OnPlayListenner() {
        @Override
        public void onPlayFinish() {
            TGSDKUtil.debug("Lanmei InterstitialVideo onPlayFinish");
            if (null != itgadListener) {
                itgadListener.onADComplete(name());
            }
        }

        @Override
        public void onPlayFail(String errorMessage) {
            TGSDKUtil.debug("Lanmei InterstitialVideo onPlayFail: " + errorMessage);
            if (null != itgadListener) {
                itgadListener.onShowFailed(name(), errorMessage);
            }
        }

        @Override
        public void onDownloadAction() {
            TGSDKUtil.debug("Lanmei InterstitialVideo onDownloadAction");
            if (null != itgadListener) {
                itgadListener.onADClick(name());
            }
        }

        @Override
        public void onVideoDetailClose() {
            TGSDKUtil.debug("Lanmei  onVideoDetailClose: ");
            if (null != itgadListener) {
                itgadListener.onADClose(name());
            }
        }
    };
    /**
     * Same mapping as inPlayListener, except that a finished play is the award condition: it
     * notifies the monitor with onADAward(true), then completion, then onADAwardSuccess, in that
     * order.
     */
    private OnPlayListenner rewardPlayListener = new OnPlayListenner() {
        @Override
        public void onPlayFinish() {
            TGSDKUtil.debug("Lanmei rewardVideo onPlayFinish");
            if (null != monitorListener) {
                monitorListener.onADAward(true, name());
            }
            if (null != itgadListener) {
                itgadListener.onADComplete(name());
            }
            if (null != rewardVideoADListener) {
                rewardVideoADListener.onADAwardSuccess(name());
            }
        }

        @Override
        public void onPlayFail(String errorMessage) {
            // A failed play sends no award failure to the reward listener; only onShowFailed is
            // called.
            TGSDKUtil.debug("Lanmei rewardVideo onPlayFail: " + errorMessage);
            if (null != itgadListener) {
                itgadListener.onShowFailed(name(), errorMessage);
            }
        }

        @Override
        public void onDownloadAction() {
            TGSDKUtil.debug("Lanmei rewardVideo onDownloadAction");
            if (null != itgadListener) {
                itgadListener.onADClick(name());
            }
        }

        @Override
        public void onVideoDetailClose() {
            TGSDKUtil.debug("Lanmei onVideoDetailClose: ");
            if (null != itgadListener) {
                itgadListener.onADClose(name());
            }
        }
    };
}
