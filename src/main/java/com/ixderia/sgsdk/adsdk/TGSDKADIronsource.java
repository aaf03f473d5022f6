/*
 * Adapts the IronSource mediation SDK to the host ad interface. preload fetches the advertiser id
 * off the main thread. It then registers the two listener objects below, initializes IronSource
 * with the configured app key and starts an interstitial load for interstitial-style types.
 * couldShow and show choose interstitial or rewarded video from the config's ad type, and show
 * acts only when couldShow returns true. The listener objects turn IronSource callbacks into calls
 * on the four host listener fields, which preload and the setters fill. onPause and onResume pass
 * lifecycle events on to IronSource.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

class TGSDKADIronsource extends TGSDKADIronsourceVersion {

    /**
     * These host listeners are written by preload and the setters and read by the IronSource
     * callbacks below. Any of them may be null, and each one is checked before use.
     */
    private ITGADListener itgadListener;
    private ITGPreloadListener preloadListener;
    private ITGRewardVideoADListener rewardVideoADListener;
    private ITGADMonitorListener monitorListener;

    @Override
    public void init(final TGSDKAD tgsdkAD) {

    }


    @Override
    public boolean checkParams(TGSDKAD tgsdkAD) {
        // The app key check runs first; && skips the activity checks once it fails.
        return TGSDKADSDKFactory.checkADSDKParams(name(), "IronSourceAppKey") && checkADSDK(tgsdkAD);
    }

    @Override
    public boolean checkADSDK(TGSDKAD tgsdkAD) {
        // Each later check runs only while the earlier ones passed, so the result is true only
        // when all three activity names pass the factory check.
        boolean result = TGSDKADSDKFactory.checkADSDKActivity(name(), "com.ironsource.sdk.controller.ControllerActivity");
        result = result && TGSDKADSDKFactory.checkADSDKActivity(name(), "com.ironsource.sdk.controller.InterstitialActivity");
        result = result && TGSDKADSDKFactory.checkADSDKActivity(name(), "com.ironsource.sdk.controller.OpenUrlActivity");
        return result;
    }

    @Override
    public String name() {
        return "ironsource";
    }

    @Override
    public String platformId() {
        return "35";
    }


    @Override
    public void preload(final Activity activity, final TGSDKAD tgsdkAD, final TGSDKADConfig tgsdkadConfig, final ITGPreloadListener itgPreloadListener) {
        // The listener is replaced on every preload call, even with null, so only the most recent
        // preload listener receives load callbacks.
        this.preloadListener = itgPreloadListener;
        // The app key is read before the task starts, and the anonymous task captures it for
        // onPostExecute.
        final String appkey = tgsdkAD.getFromSGPROMO("IronSourceAppKey");
        // The advertiser id is fetched in doInBackground, and onPostExecute uses it; AsyncTask
        // runs onPostExecute on the main thread, so all IronSource setup happens there.
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return IronSource.getAdvertiserId(activity);
            }

            protected void onPostExecute(String result) {
                // A null or empty advertiser id falls back to the literal "userId".
                String userId = TextUtils.isEmpty(result) ? "userId" : result;
                IronSource.setUserId(userId);
                // Both listeners are registered before IronSource.init, so callbacks caused by
                // init and the first load reach the handlers below.
                IronSource.setRewardedVideoListener(rewardedListener);
                IronSource.setInterstitialListener(interstitialListener);
                IronSource.init(activity, appkey);
                switch (tgsdkadConfig.type) {
                    case TGAdType3rdVideo:
                    case TGAdType3rdPop:
                    case TGAdType3rdCP:
                        // Interstitial readiness is reported later through onInterstitialAdReady,
                        // which calls preloadListener.onCPADLoaded.
                        IronSource.loadInterstitial();
                        break;
                    // No load is started for the award type here; its readiness reaches the host
                    // through onRewardedVideoAvailabilityChanged.
                    case TGAdType3rdAward:
                        break;
                }
            }
        };
        task.execute();
    }

    @Override
    public void reloadAd(Activity activity, TGSDKAD tgsdkAD) {

    }

    @Override
    public boolean couldShow(TGSDKADConfig tgsdkadConfig) {
        // The result defaults to false, so an unsupported type logs a warning and reports not
        // ready.
        boolean couldShow = false;
        switch (tgsdkadConfig.type) {
            // Video, pop and CP types all share IronSource's single interstitial readiness flag.
            case TGAdType3rdVideo:
            case TGAdType3rdPop:
            case TGAdType3rdCP:
                couldShow = IronSource.isInterstitialReady();
                break;
            case TGAdType3rdAward:
                couldShow = IronSource.isRewardedVideoAvailable();
                break;
            default:
                TGSDKUtil.warning(name() + " not support [" + tgsdkadConfig.scene + "] AD type");
                break;
        }
        return couldShow;
    }

    @Override
    public void setADListener(ITGADListener itgadListener) {
        this.itgadListener = itgadListener;
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener itgRewardVideoADListener) {
        this.rewardVideoADListener = itgRewardVideoADListener;
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener itgadMonitorListener) {
        this.monitorListener = itgadMonitorListener;
    }

    @Override
    public void show(Activity activity, TGSDKAD tgsdkAD, TGSDKADConfig tgsdkadConfig) {
        // When the ad is not ready, nothing is shown and no failure callback is sent to the host.
        if (couldShow(tgsdkadConfig)) {
            switch (tgsdkadConfig.type) {
                case TGAdType3rdVideo:
                case TGAdType3rdPop:
                case TGAdType3rdCP:
                    // The placement name is optional. When it is null or empty, the overload
                    // without a placement argument is used.
                    String interstitialPlacementName = tgsdkAD.getFromSGPROMO("IronSourceInterstitialPlacementName");
                    if (TextUtils.isEmpty(interstitialPlacementName)) {
                        IronSource.showInterstitial();
                    } else {
                        IronSource.showInterstitial(interstitialPlacementName);
                    }
                    break;
                case TGAdType3rdAward:
                    // The rewarded placement follows the same rule: a null or empty name selects
                    // the no-argument showRewardedVideo.
                    String videoPlacementName = tgsdkAD.getFromSGPROMO("IronSourceVideoPlacementName");
                    if (TextUtils.isEmpty(videoPlacementName)) {
                        IronSource.showRewardedVideo();
                    } else {
                        IronSource.showRewardedVideo(videoPlacementName);
                    }
                    break;
                default:
                    break;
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
        // Pause and resume are the only lifecycle events passed on to IronSource; the other
        // lifecycle hooks are empty.
        IronSource.onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        IronSource.onResume(activity);
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent dataIntent) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void cleanCache() {

    }


    /**
     * Interstitial callbacks are passed on to the host listeners, always tagged with this
     * adapter's name, "ironsource".
     */
    private InterstitialListener interstitialListener = new InterstitialListener() {

        /**
         * Invoked when the interstitial ad is ready to be shown.
         */
        @Override
        public void onInterstitialAdReady() {
            TGSDKUtil.debug("Ironsource onInterstitialAdReady");
            if (preloadListener != null) {
                // Every interstitial-style type (video, pop or CP) is reported as a CP ad load.
                preloadListener.onCPADLoaded(name());
            }
        }

        /**
         * Invoked when the interstitial ad failed to load.
         *
         * @param ironSourceError - the reason of the load failure.
         */
        @Override
        public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
            TGSDKUtil.debug("Ironsource onInterstitialAdLoadFailed : " + ironSourceError.getErrorMessage());
            if (monitorListener != null) {
                // A load failure reaches only the monitor listener; itgadListener is not told.
                monitorListener.onADFetchFailed(name(), ironSourceError.getErrorMessage());
            }
        }

        /**
         * Invoked when the interstitial ad has opened.
         */
        @Override
        public void onInterstitialAdOpened() {
            TGSDKUtil.debug("Ironsource onInterstitialAdOpened");
        }

        /*
         * Invoked when the ad is closed; a new interstitial is loaded afterwards.
         */
        @Override
        public void onInterstitialAdClosed() {
            TGSDKUtil.debug("Ironsource onInterstitialAdClosed");
            if (itgadListener != null) {
                itgadListener.onADClose(name());
            }
            // A new interstitial is requested right after close, so a later couldShow can return
            // true without another preload.
            IronSource.loadInterstitial();
        }

        /*
         * Invoked when the ad was shown successfully.
         */
        @Override
        public void onInterstitialAdShowSucceeded() {
            TGSDKUtil.debug("Ironsource onInterstitialAdShowSucceeded");
            if (itgadListener != null) {
                itgadListener.onShowSuccess(name());
            }
        }

        /*
         * Invoked when ad failed to show.
         *
         * @param ironSourceError - the reason of the show failure.
         */
        @Override
        public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
            TGSDKUtil.debug("Ironsource onInterstitialAdShowFailed : " + ironSourceError.getErrorMessage());
            if (itgadListener != null) {
                itgadListener.onShowFailed(name(), ironSourceError.getErrorMessage());
            }
        }

        /*
         * Invoked when the user clicked on the interstitial ad.
         */
        @Override
        public void onInterstitialAdClicked() {
            TGSDKUtil.debug("Ironsource onInterstitialAdClicked");
            if (itgadListener != null) {
                itgadListener.onADClick(name());
            }
        }
    };

    /**
     * Rewarded video callbacks are passed on to the same host listener fields as the interstitial
     * ones.
     */
    private RewardedVideoListener rewardedListener = new RewardedVideoListener() {

        /**
         * Invoked when the rewarded video ad view has opened.
         */
        @Override
        public void onRewardedVideoAdOpened() {
            TGSDKUtil.debug("Ironsource onRewardedVideoAdStarted");
            if (itgadListener != null) {
                // For rewarded video, opening the ad counts as show success, while
                // onRewardedVideoAdStarted only logs.
                itgadListener.onShowSuccess(name());
            }
        }

        /*
         * Invoked when the rewarded video ad view is closed.
         */
        @Override
        public void onRewardedVideoAdClosed() {
            TGSDKUtil.debug("Ironsource onRewardedVideoAdClosed");
            if (itgadListener != null) {
                itgadListener.onADClose(name());
            }
        }

        /*
         * Invoked when there is a change in the ad availability status.
         *
         * @param - available - true when rewarded videos are available.
         */
        @Override
        public void onRewardedVideoAvailabilityChanged(boolean available) {
            TGSDKUtil.debug("Ironsource onRewardedVideoAvailabilityChanged : " + available);
            // Only a change to available is reported. A change to unavailable is logged and
            // nothing else happens.
            if (preloadListener != null && available) {
                preloadListener.onVideoADLoaded(name());
            }
        }

        /*
         * Invoked when the video ad starts playing.
         */
        @Override
        public void onRewardedVideoAdStarted() {
            TGSDKUtil.debug("Ironsource onRewardedVideoAdStarted");
        }

        /*
         * Invoked when the video ad finishes playing.
         */
        @Override
        public void onRewardedVideoAdEnded() {
            TGSDKUtil.debug("Ironsource onRewardedVideoAdEnded");
        }

        /**
         * Invoked when the user completed the video and should be rewarded.
         *
         * @param placement - the Placement the user completed a video from.
         */
        @Override
        public void onRewardedVideoAdRewarded(Placement placement) {
            TGSDKUtil.debug("Ironsource onRewardedVideoAdRewarded");
            if (itgadListener != null) {
                // A reward sends three notifications in this order: onADComplete, then
                // onADAwardSuccess, then monitor onADAward(true). Each one is skipped if its
                // listener is null.
                itgadListener.onADComplete(name());
            }
            if (rewardVideoADListener != null) {
                rewardVideoADListener.onADAwardSuccess(name());
            }
            if (monitorListener != null) {
                monitorListener.onADAward(true, name());
            }
        }

        /*
         * Invoked when showing a rewarded video has failed.
         */
        @Override
        public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
            // A show failure uses the same onShowFailed path as interstitials, carrying
            // IronSource's error message.
            TGSDKUtil.debug("Ironsource onRewardedVideoAdShowFailed : " + ironSourceError.getErrorMessage());
            if (itgadListener != null) {
                itgadListener.onShowFailed(name(), ironSourceError.getErrorMessage());
            }
        }

        /*
         * Invoked when the video ad was clicked.
         */
        @Override
        public void onRewardedVideoAdClicked(Placement placement) {
            TGSDKUtil.debug("Ironsource onRewardedVideoAdClicked");
            if (itgadListener != null) {
                itgadListener.onADClick(name());
            }
        }
    };
}
