/*
 * Adapts the YouAPPi ad SDK to the TGSDK ad-platform interface for three formats: interstitial,
 * interstitial video and rewarded video. preload initializes YouAPPi, creates one ad object for
 * the configured type and starts loading it. couldShow and show then check and play that same
 * object. Three listener objects turn YouAPPi callbacks into calls on the preload, show, reward
 * and monitor listeners registered through the setters, and each one reloads its ad when playback
 * ends. Two reward flags, reset in show, make sure the award success event fires at most once per
 * showing and that an ad ending without a reward reports a failure.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.youappi.ai.sdk.YAErrorCode;
import com.youappi.ai.sdk.YouAPPi;
import com.youappi.ai.sdk.ads.YAInterstitialAd;
import com.youappi.ai.sdk.ads.YAInterstitialVideoAd;
import com.youappi.ai.sdk.ads.YARewardedVideoAd;

public class TGSDKADYouappi extends TGSDKADYouappiVersion {

    /**
     * Receives show, click, complete and close events. It is only replaced by a non-null value, so
     * it stays null until a caller registers one, and every callback checks for null first.
     */
    private ITGADListener listener = null;
    /**
     * Set only from preload, and only when a non-null listener is passed; a later null argument
     * keeps the earlier listener.
     */
    private ITGPreloadListener preloadListener = null;
    /**
     * Receives award success or failure, and only from the rewarded video listener.
     */
    private ITGRewardVideoADListener rewardAdListener = null;
    /**
     * Receives load failures, skips and award outcomes (true or false) from all three ad
     * listeners.
     */
    private ITGADMonitorListener monitorListener = null;
    /**
     * Each ad object stays null until preload runs for its type, and couldShow relies on that null
     * check. A later preload of the same type replaces the object with a new one.
     */
    private YAInterstitialAd interstitialAd;
    private YAInterstitialVideoAd interstitialVideoAd;
    private YARewardedVideoAd rewardedVideoAd;
    /**
     * Set once the award success events have been sent, and cleared in show. Both onRewarded and
     * onCardClick check it, so only the first of them in a showing sends the events.
     */
    private boolean hasCalledRewardEvent=false;
    /**
     * Set by either reward path and cleared in show. The rewarded onAdEnded reads it to decide
     * whether to report an award failure.
     */
    private boolean couldReward=false;

    /**
     * Does nothing; YouAPPi.init is called in preload instead, where an Activity is available.
     */
    @Override
    public void init(TGSDKAD adInfo) {

    }

    /**
     * Passes only when the app token and rewarded video id are configured and the SDK activity is
     * declared. Interstitial ids are not required, because preload simply skips a type whose id is
     * empty.
     */
    @Override
    public boolean checkParams(TGSDKAD adInfo) {
        return TGSDKADSDKFactory.checkADSDKParams(name(), "YouappiAppToken") &&
                TGSDKADSDKFactory.checkADSDKParams(name(), "YouappiRewardedVideoId") &&
                checkADSDK(adInfo);
    }

    /**
     * Only checks that the YouAPPi ad activity is declared, through the factory helper.
     */
    @Override
    public boolean checkADSDK(TGSDKAD adInfo) {
        return TGSDKADSDKFactory.checkADSDKActivity(name(),"com.youappi.ai.sdk.AdActivity");
    }

    /**
     * Used as the platform key in the parameter checks and as the source name in every listener
     * callback.
     */
    @Override
    public String name() {
        return "youappi";
    }

    @Override
    public String platformId() {
        return ADPlatform.PLATFORM_YOUAPPI;
    }

    /**
     * Creates and loads at most one ad object per call, chosen by adconfig.type; types not listed
     * do nothing. The load result arrives later through the matching listener field.
     */
    @Override
    public void preload(Activity activity, TGSDKAD adInfo, TGSDKADConfig adconfig, ITGPreloadListener listener) {
        // A null argument leaves any earlier preload listener in place, so its load callbacks keep
        // arriving.
        if (listener != null)  {
            preloadListener = listener;
        }
        // The token is read and YouAPPi.init is called on every preload, before
        // YouAPPi.getInstance() is used below.
        String appToken = adInfo.getFromSGPROMO("YouappiAppToken");
        YouAPPi.init(activity, appToken);
        // Ad unit ids are prefixed with the TGSDK app id
        switch (adconfig.type){
            // Both interstitial types share one ad object, so an ad loaded for one type also makes
            // couldShow true for the other.
            case TGAdType3rdCP:
            case TGAdType3rdPop:
                String interstitialAdId = adInfo.getFromSGPROMO("YouappiInterstitialAdId");
                // An empty or missing id skips creation and leaves the field unchanged; if it was
                // never set, couldShow stays false for this type.
                if (!TextUtils.isEmpty(interstitialAdId)){
                    // For example, app id "abc" and configured id "123" give the ad unit id
                    // "abc_123".
                    interstitialAdId = TGSDK.getInstance().appID + "_" + interstitialAdId;
                    interstitialAd = YouAPPi.getInstance().interstitialAd(interstitialAdId);
                    // The listener is attached before load, so the load success or failure reaches
                    // preloadListener or monitorListener.
                    interstitialAd.setInterstitialAdListener(interstitialAdListener);
                    interstitialAd.load();
                }
                break;
            case TGAdType3rdVideo:
                String interstitialVideoId = adInfo.getFromSGPROMO("YouappiInterstitialVideoId");
                if (!TextUtils.isEmpty(interstitialVideoId)){
                    interstitialVideoId = TGSDK.getInstance().appID + "_" + interstitialVideoId;
                    interstitialVideoAd = YouAPPi.getInstance().interstitialVideoAd(interstitialVideoId);
                    interstitialVideoAd.setInterstitialVideoAdListener(interstitialVideoAdListener);
                    interstitialVideoAd.load();
                }
                break;
            // Only the rewarded id is checked by checkParams, but it is still tested for emptiness
            // here before use.
            case TGAdType3rdAward:
                String rewardedVideoId = adInfo.getFromSGPROMO("YouappiRewardedVideoId");
                if (!TextUtils.isEmpty(rewardedVideoId)){
                    rewardedVideoId = TGSDK.getInstance().appID + "_" + rewardedVideoId;
                    rewardedVideoAd = YouAPPi.getInstance().rewardedVideoAd(rewardedVideoId);
                    rewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
                    rewardedVideoAd.load();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void reloadAd(Activity activity, TGSDKAD adInfo) {

    }

    /**
     * True only when preload has created the ad object for this type and YouAPPi reports it
     * available. Any other type logs a warning and returns false.
     */
    @Override
    public boolean couldShow(TGSDKADConfig adconfig) {
        boolean couldShow = false;
        switch (adconfig.type){
            case TGAdType3rdCP:
            case TGAdType3rdPop:
                couldShow = (interstitialAd!=null && interstitialAd.isAvailable());
                break;
            case TGAdType3rdVideo:
                couldShow = (interstitialVideoAd!=null && interstitialVideoAd.isAvailable());
                break;
            case TGAdType3rdAward:
                couldShow = (rewardedVideoAd!=null && rewardedVideoAd.isAvailable());
                break;
            default:
                couldShow = false;
                TGSDKUtil.warning(name() + " not support [" + adconfig.scene + "] AD type");
                break;
        }

        return couldShow;
    }

    @Override
    public void setADListener(ITGADListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener listener) {
        if (listener != null) {
            this.rewardAdListener = listener;
        }
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener listener) {
        if (listener != null) {
            this.monitorListener = listener;
        }
    }

    /**
     * Clears both reward flags first, so a reward from an earlier showing does not count for this
     * one. If a supported ad is not available, nothing is shown and no failure callback fires.
     * Only native and unknown types report onShowFailed.
     */
    @Override
    public void show(Activity activity, TGSDKAD adInfo, TGSDKADConfig adconfig) {
        hasCalledRewardEvent =false;
        couldReward = false;
        switch (adconfig.type){
            case TGAdType3rdCP:
            case TGAdType3rdPop:
                if(couldShow(adconfig)){
                    interstitialAd.show();
                }
                break;
            case TGAdType3rdVideo:
                if(couldShow(adconfig)){
                    interstitialVideoAd.show();
                }
                break;
            case TGAdType3rdAward:
                if(couldShow(adconfig)){
                    rewardedVideoAd.show();
                }
                break;
            // Native ads are refused with their own message instead of the generic unknown-type
            // one.
            case TGAdType3rdNative:{
                String errStr = "native not support";
                if (listener != null) {
                    listener.onShowFailed(name(), errStr);
                }
            }
                break;
            default:{
                String errStr = "unknow ad type";
                if (listener != null) {
                    listener.onShowFailed(name(), errStr);
                }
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
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data_intent) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * There is no cache to clear, so this only logs.
     */
    @Override
    public void cleanCache() {
        TGSDKUtil.debug(name() + " not support cleanCache");
    }

    /**
     * Maps interstitial events to the caller: ad started becomes onShowSuccess, click becomes
     * onADClick, and ad ended reloads the ad and then sends onADClose. Load success becomes
     * onCPADLoaded, and load failure goes to the monitor. Card show and close are only logged.
     */
    private YAInterstitialAd.InterstitialAdListener interstitialAdListener = new YAInterstitialAd.InterstitialAdListener() {
        @Override
        public void onCardShow(String adId) {
            TGSDKUtil.debug("Yoappi InterstitialAdListener onCardShow: " + adId);
        }

        @Override
        public void onCardClose(String adId) {
            TGSDKUtil.debug("Yoappi InterstitialAdListener onCardClose: " + adId);
        }

        @Override
        public void onCardClick(String adId) {
            TGSDKUtil.debug("Yoappi InterstitialAdListener onCardClick: " + adId);
            if (listener != null) {
                listener.onADClick(name());
            }
        }

        @Override
        public void onLoadSuccess(String adId) {
            TGSDKUtil.debug("Yoappi InterstitialAdListener onLoadSuccess: " + adId);
            if (preloadListener != null) {
                preloadListener.onCPADLoaded(name());
            }
        }

        @Override
        public void onLoadFailure(String adId, YAErrorCode errorCode, Exception e) {
            // The message is the code name, " : ", and the exception message, or nothing after the
            // separator when there is no exception; NO_FILL with no exception gives "NO_FILL : ".
            String errStr = getYaErrorByCode(errorCode) + " : " + (e != null? e.getLocalizedMessage() : "");
            TGSDKUtil.debug("Youappi InterstitialAdListener onLoadFailure: " + errStr );
            if (monitorListener != null) {
                monitorListener.onADFetchFailed(name(), errStr);
            }
        }

        @Override
        public void onShowFailure(String adId, YAErrorCode errorCode, Exception e) {
            String errStr = getYaErrorByCode(errorCode) + " : " + (e != null?e.getLocalizedMessage():"");
            TGSDKUtil.debug("Youappi InterstitialAdListener onShowFailure: " + errStr);
            if (listener != null) {
                listener.onShowFailed(name(), errStr);
            }
        }

        @Override
        public void onAdStarted(String adId) {
            TGSDKUtil.debug("Youappi InterstitialAdListener onAdStarted: " + adId);
            if (listener != null){
                listener.onShowSuccess(name());
            }
        }

        @Override
        public void onAdEnded(String adId) {
            TGSDKUtil.debug("Youappi InterstitialAdListener onAdEnded: " + adId);
            // Load the next ad right away
            if (interstitialAd != null){
                interstitialAd.load();
            }
            if (listener != null) {
                listener.onADClose(name());
            }
        }
    };

    /**
     * Same mapping as the interstitial listener, except that load success reports onVideoADLoaded.
     * A finished video also sends onADComplete, and a skip is reported to the monitor as onADSkip.
     */
    private YAInterstitialVideoAd.InterstitialVideoAdListener interstitialVideoAdListener = new YAInterstitialVideoAd.InterstitialVideoAdListener() {
        @Override
        public void onVideoStart(String adId) {
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onVideoStart: " + adId);
        }

        @Override
        public void onVideoEnd(String adId) {
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onVideoEnd: " + adId);
            if (listener != null){
                listener.onADComplete(name());
            }
        }

        @Override
        public void onVideoSkipped(String adId, int position) {
            // The skip position is ignored here; the rewarded listener logs it.
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onVideoSkipped: " + adId );
            if (monitorListener != null) {
                monitorListener.onADSkip(name());
            }
        }

        @Override
        public void onCardShow(String adId) {
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onCardShow: " + adId);
        }

        @Override
        public void onCardClose(String adId) {
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onCardClose: " + adId);
        }

        @Override
        public void onCardClick(String adId) {
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onCardClick: " + adId);
            if (listener != null){
                listener.onADClick(name());
            }
        }

        @Override
        public void onLoadSuccess(String adId) {
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onLoadSuccess: " +adId );
            if (preloadListener != null){
                preloadListener.onVideoADLoaded(name());
            }
        }

        @Override
        public void onLoadFailure(String adId, YAErrorCode errorCode, Exception e) {
            String errStr = getYaErrorByCode(errorCode) + " : " + (e != null? e.getLocalizedMessage() : "");
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onLoadFailure: " +errStr);
            if (monitorListener != null) {
                monitorListener.onADFetchFailed(name(), errStr);
            }
        }

        @Override
        public void onShowFailure(String adId, YAErrorCode errorCode, Exception e) {
            String errStr = getYaErrorByCode(errorCode) + " : " + (e != null?e.getLocalizedMessage():"");
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onShowFailure: " + errStr);
            if (listener != null) {
                listener.onShowFailed(name(), errStr);
            }
        }

        @Override
        public void onAdStarted(String adId) {
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onAdStarted: " + adId);
            if (listener != null){
                listener.onShowSuccess(name());
            }
        }

        @Override
        public void onAdEnded(String adId) {
            TGSDKUtil.debug("Yoappi InterstitialVideoAdListener onAdEnded: " +adId);
            // Load the next ad right away
            if (interstitialVideoAd != null){
                interstitialVideoAd.load();
            }
            if (listener != null) {
                listener.onADClose(name());
            }
        }
    };

    /**
     * Adds reward handling to the video event mapping. onRewarded or an end-card click grants the
     * reward once per showing. An ad that ends with neither reports an award failure.
     */
    private YARewardedVideoAd.RewardedVideoAdListener rewardedVideoAdListener = new YARewardedVideoAd.RewardedVideoAdListener() {
        @Override
        public void onRewarded(String adId) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onRewarded: " + adId);
            couldReward = true;
            if (!hasCalledRewardEvent) {
                hasCalledRewardEvent = true;
                if (rewardAdListener != null) {
                    rewardAdListener.onADAwardSuccess(name());
                }
                if (monitorListener != null) {
                    monitorListener.onADAward(true, name());
                }
            }
        }

        @Override
        public void onVideoStart(String adId) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onVideoStart: " + adId);
        }

        @Override
        public void onVideoEnd(String adId) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onVideoEnd: " + adId);
            if (listener != null){
                listener.onADComplete(name());
            }
        }

        @Override
        public void onVideoSkipped(String adId, int position) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onVideoSkipped: " +adId+ ", " + position);
            if (monitorListener != null) {
                monitorListener.onADSkip(name());
            }
        }

        @Override
        public void onCardShow(String adId) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onCardShow: " +adId);
        }

        @Override
        public void onCardClose(String adId) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onCardClose: " +adId);
        }

        // If onRewarded has already granted the reward, a click still sends onADClick, but
        // hasCalledRewardEvent suppresses a second award.
        @Override
        public void onCardClick(String adId) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onCardClick: " +adId);
            // A click on the end card also grants the reward
            couldReward = true;
            if (listener != null){
                listener.onADClick(name());
            }
            if (!hasCalledRewardEvent) {
                hasCalledRewardEvent = true;
                if (rewardAdListener != null) {
                    rewardAdListener.onADAwardSuccess(name());
                }
                if (monitorListener != null) {
                    monitorListener.onADAward(true, name());
                }
            }
        }

        @Override
        public void onLoadSuccess(String adId) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onLoadSuccess: " + adId);
            if (preloadListener != null){
                preloadListener.onVideoADLoaded(name());
            }
        }

        @Override
        public void onLoadFailure(String adId, YAErrorCode errorCode, Exception e) {
            String errStr = getYaErrorByCode(errorCode) + " : " + (e != null? e.getLocalizedMessage() : "");
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onLoadFailure: " +errStr);
            if (monitorListener != null) {
                monitorListener.onADFetchFailed(name(), errStr);
            }
        }

        @Override
        public void onShowFailure(String adId, YAErrorCode errorCode, Exception e) {
            String errStr = getYaErrorByCode(errorCode) + " : " + (e != null?e.getLocalizedMessage():"");
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onShowFailure: " +errStr);
            if (listener != null) {
                listener.onShowFailed(name(), errStr);
            }
        }

        @Override
        public void onAdStarted(String adId) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onAdStarted: " + adId);
            if (listener != null){
                listener.onShowSuccess(name());
            }
        }

        // The reload runs first. If neither grant path ran, the award failure is reported next,
        // monitor first and then the reward listener. onADClose always comes last, so a caller
        // sees the reward outcome before the close.
        @Override
        public void onAdEnded(String adId) {
            TGSDKUtil.debug("Youappi RewardedVideoAdListener onAdEnded: " + adId);
            // Load the next ad right away
            if (rewardedVideoAd != null){
                rewardedVideoAd.load();
            }
            if(monitorListener != null && !couldReward) {
                monitorListener.onADAward(false, name());
            }
            if (rewardAdListener != null && !couldReward){
                rewardAdListener.onADAwardFailed(name(), "could not get reward");
            }
            if (listener != null) {
                listener.onADClose(name());
            }
        }
    };

    /**
     * Turns a YouAPPi error code into its constant name for the error text. Any value not listed,
     * like the initial value, gives "unknow".
     */
    private String getYaErrorByCode(YAErrorCode code){
        String ret = "unknow";
        switch (code){
            case NO_FILL:
                ret = "NO_FILL";
                break;
            case NO_LOAD:
                ret = "NO_LOAD";
                break;
            case INVALID_TOKEN:
                ret = "INVALID_TOKEN";
                break;
            case AD_UNIT_INACTIVE:
                ret = "AD_UNIT_INACTIVE";
                break;
            case WARMING_UP:
                ret = "WARMING_UP";
                break;
            case EXPIRED:
                ret = "EXPIRED";
                break;
            case SERVER_ERROR:
                ret = "SERVER_ERROR";
                break;
            case PRELOAD_ERROR:
                ret = "PRELOAD_ERROR";
                break;
            case AD_IS_ALREADY_SHOWING:
                ret = "AD_IS_ALREADY_SHOWING";
                break;
            case PLAYBACK_ERROR:
                ret = "PLAYBACK_ERROR";
                break;
            case OTHER:
                ret = "OTHER";
                break;
            default:
                ret = "unknow";
                break;
        }
        return ret;
    }
}
