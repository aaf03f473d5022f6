/*
 * Adapts Google Mobile Ads to the TGSDK ad interface with three slots: an interstitial for CP/pop
 * ads, a second interstitial used for video ads, and a rewarded video. preload initializes
 * MobileAds once, lazily creates the slot for the requested type and starts a load. Load results
 * go to the preload or monitor listener, and each close starts the next load for that slot.
 * couldShow asks the SDK whether a slot is loaded, but only on the main thread, and show displays
 * that slot. Rewarded outcomes are decided at close from the couldReward flag, which show clears
 * and onRewarded sets, so a reward counts only if it arrives between show and close.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

public final class TGSDKADAdmob extends TGSDKADAdmobVersion implements RewardedVideoAdListener {
    /**
     * Created lazily by the first rewarded preload; couldShow treats a null slot as not ready.
     */
    private RewardedVideoAd rewardedVideoAd = null;
    private InterstitialAd interstitialAd = null;
    /**
     * A separate InterstitialAd for the video type, with its own unit id and its own listener
     * instance.
     */
    private InterstitialAd videoAd = null;
    /**
     * Re-read from SGPROMO on every rewarded preload and used by each fetchRewardedAd call.
     */
    private String rewardedUnitId = null;

    /**
     * Guards isRewardedVideoAdLoading, which both fetchRewardedAd and the rewarded load callbacks
     * update.
     */
    private final Object rewardedVideoAdLock = new Object();
    /**
     * True from the start of a rewarded load until the loaded or failed callback, which blocks
     * overlapping load requests.
     */
    private boolean isRewardedVideoAdLoading = false;
    /**
     * Cleared by show, set by onRewarded and read by onRewardedVideoAdClosed to decide the outcome
     * of the rewarded ad.
     */
    private boolean couldReward = false;

    private boolean hasInited = false;

    /**
     * Two distinct listener instances, each bound to one InterstitialAd through its ad field, so
     * the shared callback code can tell the CP slot from the video slot.
     */
    private final AdMobInterstitialAdListener adMobInterstitialAdListener = new AdMobInterstitialAdListener();
    private final AdMobInterstitialAdListener adMobVideoAdListener = new AdMobInterstitialAdListener();

    private ITGADListener adListener = null;
    private ITGPreloadListener preloadListener = null;
    private ITGRewardVideoADListener rewardAdListener = null;
    private ITGADMonitorListener monitorListener = null;

    /**
     * Maps AdRequest error codes to names for log and monitor messages; any other code yields
     * "UNKNOW".
     */
    private String formatErrorCode(int errorCode){
        return (errorCode == AdRequest.ERROR_CODE_INTERNAL_ERROR) ? "ERROR_CODE_INTERNAL_ERROR"
                : (errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) ? "ERROR_CODE_INVALID_REQUEST"
                : (errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR) ? "ERROR_CODE_NETWORK_ERROR"
                : (errorCode == AdRequest.ERROR_CODE_NO_FILL) ? "ERROR_CODE_NO_FILL" : "UNKNOW";
    }

    @Override
    public void init(TGSDKAD ad_impl) {
    }

    @Override
    public boolean checkParams(TGSDKAD tgsdkad) {
        // Requires at least one of the three unit ids, plus the app id and the AdActivity check.
        return (TGSDKADSDKFactory.checkADSDKParams(this.name(), "AdMobInterstitialUnitId")
                || TGSDKADSDKFactory.checkADSDKParams(this.name(), "AdMobVideoUnitId")
                || TGSDKADSDKFactory.checkADSDKParams(this.name(), "AdMobRewardedUnitId"))
                && TGSDKADSDKFactory.checkADSDKParams(this.name(), "AdMobAppId")
                && checkADSDK(tgsdkad);
    }

    @Override
    public boolean checkADSDK(TGSDKAD tgsdkad) {
        return TGSDKADSDKFactory.checkADSDKActivity(this.name(), "com.google.android.gms.ads.AdActivity");
    }

    @Override
    public String name() {
        return "admob";
    }

    @Override
    public String platformId() {
        return "21";
    }

    private void fetchInterstitialAd(){
        // Expects the slot to have been created by preload, and skips the request when an ad is
        // already loaded.
        if (!this.interstitialAd.isLoaded()) {
            AdRequest.Builder builder = new AdRequest.Builder();
            this.interstitialAd.loadAd(builder.build());
        }
    }

    private void fetchVideoAd(){
        if (!this.videoAd.isLoaded()) {
            AdRequest.Builder builder = new AdRequest.Builder();
            this.videoAd.loadAd(builder.build());
        }
    }

    private void fetchRewardedAd(){
        // Allows only one rewarded load in flight: two preloads made before the first load
        // finishes send a single request. The flag is cleared again by onRewardedVideoAdLoaded or
        // onRewardedVideoAdFailedToLoad.
        synchronized (rewardedVideoAdLock) {
            if (!isRewardedVideoAdLoading) {
                isRewardedVideoAdLoading = true;

                Bundle extras = new Bundle();
                // Passes an extras bundle with "_noRefresh" set to true to the AdMob adapter for
                // this request.
                extras.putBoolean("_noRefresh", true);
                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                rewardedVideoAd.loadAd(this.rewardedUnitId, adRequest);
            }
        }
    }

    @Override
    public void preload(final Activity activity, TGSDKAD ad_impl, TGSDKADConfig ad_conf, final ITGPreloadListener listener) {
        // A null listener keeps the previously stored preload listener.
        if (listener != null){
            this.preloadListener = listener;
        }

        // MobileAds is initialized at most once per instance, using the AdMobAppId value from
        // SGPROMO.
        if  (!hasInited) {
            hasInited = true;
            MobileAds.initialize(activity, ad_impl.getFromSGPROMO("AdMobAppId"));
        }

        switch (ad_conf.type){
            case TGAdType3rdCP:
            case TGAdType3rdPop:
            {
                // The slot is built once; later preloads reuse it and only trigger another load.
                if (this.interstitialAd == null){
                    this.interstitialAd = new InterstitialAd(activity);
                    this.interstitialAd.setAdUnitId(ad_impl.getFromSGPROMO("AdMobInterstitialUnitId"));

                    // Binds the listener to this exact object so its callbacks can compare
                    // identities with the outer fields.
                    this.adMobInterstitialAdListener.ad = this.interstitialAd;
                    this.interstitialAd.setAdListener(this.adMobInterstitialAdListener);
                }

                fetchInterstitialAd();
                break;
            }
            case TGAdType3rdAward:{
                this.rewardedUnitId = ad_impl.getFromSGPROMO("AdMobRewardedUnitId");

                if (this.rewardedVideoAd == null){
                    // The rewarded instance comes from the activity passed to the first rewarded
                    // preload, and this adapter becomes its listener.
                    this.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
                    this.rewardedVideoAd.setRewardedVideoAdListener(this);
                }

                fetchRewardedAd();
                break;
            }
            case TGAdType3rdVideo: {
                if (this.videoAd == null){
                    this.videoAd = new InterstitialAd(activity);
                    this.videoAd.setAdUnitId(ad_impl.getFromSGPROMO("AdMobVideoUnitId"));

                    this.adMobVideoAdListener.ad = this.videoAd;
                    this.videoAd.setAdListener(this.adMobVideoAdListener);
                }

                fetchVideoAd();
            }
        }
    }

    @Override
    public void reloadAd(Activity activity, TGSDKAD ad_impl) {
    }

    @Override
    public boolean couldShow(TGSDKADConfig ad_conf) {
        boolean ready = false;

        // Off the main thread this always returns false without querying the SDK, so isLoaded is
        // only ever called from the main thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            switch (ad_conf.type){
                case TGAdType3rdCP:
                case TGAdType3rdPop:
                {
                    if (this.interstitialAd != null){
                        ready = this.interstitialAd.isLoaded();
                    }
                    break;
                }
                case TGAdType3rdAward:{
                    if (this.rewardedVideoAd != null){
                        ready = this.rewardedVideoAd.isLoaded();
                    }
                    break;
                }
                case TGAdType3rdVideo: {
                    if (this.videoAd != null) {
                        ready = this.videoAd.isLoaded();
                    }

                    break;
                }
                default:{
                    TGSDKUtil.warning(name()+ " not support ["+ ad_conf.scene + "] AD type");
                }
            }
        }
        return ready;
    }

    @Override
    public void setADListener(ITGADListener listener) {
        if (listener != null){
            this.adListener = listener;
        }
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener listener) {
        if (listener != null){
            this.rewardAdListener = listener;
        }
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener listener) {
        if (listener != null){
            this.monitorListener = listener;
        }
    }

    @Override
    public void show(Activity activity, TGSDKAD ad_impl, TGSDKADConfig ad_conf) {
        // Cleared before showing so that a reward flag left over from a previous rewarded ad
        // cannot count for this one.
        this.couldReward = false;
        if (couldShow(ad_conf)){
            switch (ad_conf.type){
                case TGAdType3rdCP:
                case TGAdType3rdPop:
                {
                    // couldShow returned true here, so the slot for this type is known to be
                    // non-null.
                    this.interstitialAd.show();
                    break;
                }
                case TGAdType3rdAward:{
                    this.rewardedVideoAd.show();
                    break;
                }
                case TGAdType3rdVideo:{
                    this.videoAd.show();
                    break;
                }
            }
        }else {
            // Reached when the slot is missing, not loaded, the type is unsupported, or the call
            // is not on the main thread.
            if (this.adListener != null){
                adListener.onShowFailed(this.name(), "couldShow return false");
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
        try{
            // Only the rewarded instance receives pause and resume; exceptions are printed and
            // swallowed so lifecycle calls never fail.
            if (this.rewardedVideoAd != null){
                this.rewardedVideoAd.pause(activity);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(Activity activity) {
        try{
            if (this.rewardedVideoAd != null){
                this.rewardedVideoAd.resume(activity);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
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
    public void onRewardedVideoAdLoaded() {
        TGSDKUtil.debug("AdMob onRewardedVideoAdLoaded");
        if (this.preloadListener != null){
            this.preloadListener.onVideoADLoaded(this.name());
        }

        synchronized (rewardedVideoAdLock) {
            isRewardedVideoAdLoading = false;
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        TGSDKUtil.debug("AdMob onRewardedVideoAdOpened");
        if (this.adListener != null){
            this.adListener.onShowSuccess(this.name());
        }
    }

    @Override
    public void onRewardedVideoStarted() {
        TGSDKUtil.debug("AdMob onRewardedVideoStarted");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        TGSDKUtil.debug("AdMob onRewardedVideoAdClosed");

        fetchRewardedAd();

        if  (this.rewardAdListener != null) {
            if  (couldReward) {
                this.rewardAdListener.onADAwardSuccess(this.name());
                // The monitor is told of this reward in onRewarded; telling it here too would
                // count one reward twice.
            }
            else {
                this.rewardAdListener.onADAwardFailed(this.name(), "couldReward is false");

                if  (this.monitorListener != null) {
                    this.monitorListener.onADAward(false, this.name());
                }
            }
        }

        if (this.monitorListener != null){
            if (!couldReward){
                this.monitorListener.onADSkip(this.name());
            }
        }

        if (this.adListener != null){
            if (couldReward){
                this.adListener.onADComplete(this.name());
            }

            this.adListener.onADClose(this.name());
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        TGSDKUtil.debug("AdMob onRewarded");

        this.couldReward = true;
        if (this.monitorListener != null){
            this.monitorListener.onADAward(true, this.name());
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        TGSDKUtil.debug("AdMob onRewardedVideoAdLeftApplication");
        if (this.adListener != null){
            this.adListener.onADClick(this.name());
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        String msg = "AdMob onRewardedVideoAdFailedToLoad " + formatErrorCode(errorCode);
        TGSDKUtil.debug(msg);

        if (this.monitorListener != null){
            this.monitorListener.onADFetchFailed(this.name(), msg);
        }

        synchronized (rewardedVideoAdLock) {
            isRewardedVideoAdLoading = false;
        }
    }

    /**
     * Shared by both interstitial slots; the ad field, compared by identity with interstitialAd or
     * videoAd, routes load and close handling to the right slot.
     */
    private final class AdMobInterstitialAdListener extends AdListener{
        private InterstitialAd ad = null;

        @Override
        public void onAdLoaded() {
            if  (TGSDKADAdmob.this.preloadListener != null) {
                if  (ad == TGSDKADAdmob.this.interstitialAd) {
                    TGSDKADAdmob.this.preloadListener.onCPADLoaded(TGSDKADAdmob.this.name());
                }
                else if (ad == TGSDKADAdmob.this.videoAd) {
                    TGSDKADAdmob.this.preloadListener.onVideoADLoaded(TGSDKADAdmob.this.name());
                }
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            String msg = "AdMob onAdFailedToLoad " + formatErrorCode(errorCode);
            TGSDKUtil.debug(msg);
            if (TGSDKADAdmob.this.monitorListener != null){
                TGSDKADAdmob.this.monitorListener.onADFetchFailed(TGSDKADAdmob.this.name(), msg);
            }
        }

        @Override
        public void onAdOpened() {
            TGSDKUtil.debug("AdMob onAdOpened");
            if (TGSDKADAdmob.this.adListener != null) {
                TGSDKADAdmob.this.adListener.onShowSuccess(TGSDKADAdmob.this.name());
            }
        }

        @Override
        public void onAdLeftApplication() {
            TGSDKUtil.debug("AdMob onAdLeftApplication");
            if ( TGSDKADAdmob.this.adListener != null) {
                TGSDKADAdmob.this.adListener.onADClick(TGSDKADAdmob.this.name());
            }
        }

        @Override
        public void onAdClosed() {
            TGSDKUtil.debug("AdMob onAdClosed");
            if  (ad == TGSDKADAdmob.this.interstitialAd) {
                fetchInterstitialAd();
            }
            else if (ad == TGSDKADAdmob.this.videoAd) {
                fetchVideoAd();
            }

            if (TGSDKADAdmob.this.adListener != null){
                TGSDKADAdmob.this.adListener.onADClose(TGSDKADAdmob.this.name());
            }
        }
    }
}
