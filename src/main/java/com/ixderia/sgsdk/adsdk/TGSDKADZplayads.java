/*
 * Adapter that serves award-type ads through the PlayableAds SDK and bridges its callbacks to this
 * SDK's listeners. The first award-type preload initialises PlayableAds with the app id and
 * requests one ad for the unit id, passing this object as the callback target. Load callbacks then
 * go to the preload or monitor listener. show presents the ad only when PlayableAds reports that
 * it can present the unit, and the playback callbacks feed the ad, reward and monitor listeners.
 * preload must run before show, since the SDK instance and unit id come from it.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.playableads.PlayLoadingListener;
import com.playableads.PlayPreloadingListener;
import com.playableads.PlayableAds;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGBannerADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADFlow;

public class TGSDKADZplayads extends TGSDKADZplayadsVersion implements PlayPreloadingListener, PlayLoadingListener {
    private ITGADListener listener = null;
    private ITGPreloadListener preloadListener = null;
    private ITGRewardVideoADListener rewardAdListener = null;
    private ITGADMonitorListener monitorListener = null;
    /**
     * ads and adUnitId are set together by the first award-type preload; before that both are
     * null.
     */
    private PlayableAds ads;
    private String adUnitId;

    /**
     * Set after the request, so only the first award-type preload calls init and
     * requestPlayableAds; later preloads do nothing here.
     */
    private boolean hasInit = false;

    @Override
    public boolean checkParams(TGSDKAD tgSDKAD) {
        return (
                TGSDKADSDKFactory.checkADSDKParams(this.name(), "ZplayAdsAppId") &&
                        TGSDKADSDKFactory.checkADSDKParams(this.name(), "ZplayAdsAdUnitId") &&
                        checkADSDK(tgSDKAD)
        );
    }

    @Override
    public boolean checkADSDK(TGSDKAD tgSDKAD) {
        return TGSDKADSDKFactory.checkADSDKActivity(this.name(), "com.playableads.activity.PlayableADActivity");
    }

    @Override
    public void init(TGSDKAD tgSDKAD) {

    }

    @Override
    public String name() {
        return "zplayads";
    }

    @Override
    public String platformId() {
        return "36";
    }

    @Override
    public void preload(Activity activity, TGSDKAD tgSDKAD, TGSDKADConfig adConfig, ITGPreloadListener preloadListener) {
        if (null != preloadListener) {
            this.preloadListener = preloadListener;
        }

        switch (adConfig.type) {
            case TGAdType3rdAward:
                if (!hasInit) {
                    String appId = tgSDKAD.getFromSGPROMO("ZplayAdsAppId");
                    adUnitId = tgSDKAD.getFromSGPROMO("ZplayAdsAdUnitId");

                    // init must run before requestPlayableAds, and the unit id read just above
                    // stays in adUnitId for couldShow and show.
                    ads = PlayableAds.init(activity, appId);

                    ads.requestPlayableAds(adUnitId, this);

                    hasInit = true;
                }
                break;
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
            case TGAdType3rdAward:
                // Asks the SDK singleton, not the ads field, using the stored unit id.
                couldShow = PlayableAds.getInstance().canPresentAd(adUnitId);
                break;
            default:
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
        switch (adConfig.type) {
            case TGAdType3rdAward:
                // When the ad is not ready, nothing is shown and no listener is told.
                if (couldShow(adConfig) && ads != null) {
                    ads.presentPlayableAD(adUnitId, this);
                }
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

    /**
     * Load success is reported to the preload listener as a video ad loaded.
     */
    @Override
    public void onLoadFinished() {
        TGSDKUtil.debug("Zplayads onLoadFinished: ");
        if (null != preloadListener) {
            preloadListener.onVideoADLoaded(name());
        }
    }

    @Override
    public void onLoadFailed(int errorCode, String message) {
        TGSDKUtil.debug("Zplayads onLoadFailed: ");
        // A failure whose message is exactly ads filled counts as success when the unit can
        // already be presented; it then reports loaded and returns. Any other failure goes to the
        // monitor listener only.
        if (!TextUtils.isEmpty(message) && message.equals("ads filled")) {
            if (ads.canPresentAd(adUnitId)) {
                if (null != preloadListener) {
                    preloadListener.onVideoADLoaded(name());
                }
                return ;
            }
        }

        if (null != monitorListener) {
            monitorListener.onADFetchFailed(this.name(), message);
        }
    }

    @Override
    public void onVideoStart() {
        TGSDKUtil.debug("Zplayads onVideoStart");
        if (null != listener) {
            listener.onShowSuccess(name());
        }
    }

    @Override
    public void onVideoFinished() {
        TGSDKUtil.debug("Zplayads onVideoFinished: ");
        if (null != listener) {
            listener.onADComplete(name());
        }
    }

    /**
     * The reward is reported twice, as onADAward(true) to the monitor and onADAwardSuccess to the
     * reward listener; each call is skipped when that listener is null.
     */
    @Override
    public void playableAdsIncentive() {
        TGSDKUtil.debug("Zplayads playableAdsIncentive: ");
        if (null != monitorListener) {
            monitorListener.onADAward(true, this.name());
        }
        if (null != rewardAdListener) {
            rewardAdListener.onADAwardSuccess(this.name());
        }
    }

    /**
     * A click on the landing page's install button is reported as the ad click.
     */
    @Override
    public void onLandingPageInstallBtnClicked() {
        TGSDKUtil.debug("Zplayads onLandingPageInstallBtnClicked: ");
        if (null != listener) {
            listener.onADClick(name());
        }
    }

    @Override
    public void onAdClosed() {
        TGSDKUtil.debug("Zplayads onAdClosed: ");
        if (null != listener) {
            listener.onADClose(this.name());
        }
    }

    /**
     * One SDK error fans out to three listeners: show failed and award failed with the message,
     * and onADAward(false) to the monitor.
     */
    @Override
    public void onAdsError(int errorCode, String message) {
        TGSDKUtil.debug("Zplayads onAdsError: ");
        if (null != listener) {
            listener.onShowFailed(this.name(), message);
        }
        if (null != rewardAdListener) {
            rewardAdListener.onADAwardFailed(this.name(), message);
        }
        if (null != monitorListener) {
            monitorListener.onADAward(false, this.name());
        }
    }
}
