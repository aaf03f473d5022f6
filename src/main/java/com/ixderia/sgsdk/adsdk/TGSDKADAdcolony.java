/*
 * Adapts the AdColony SDK to the TGSDK ad interface for rewarded (incentivized), interstitial/pop
 * and video ads, each tied to one zone id. preload configures AdColony once and registers this
 * object for availability and reward callbacks. Those availability callbacks set per-zone ready
 * flags, which couldShow reads and show checks before it creates a zone-specific ad with this
 * object as its listener. The AdColony callbacks then pass start, completion, skip, close and
 * reward results to the listeners supplied through the setters; each may be null and is checked on
 * every use. preload must run before any ad can become ready, because the flags change only
 * through availability callbacks.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyInterstitialAd;
import com.jirbo.adcolony.AdColonyV4VCAd;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

public class TGSDKADAdcolony extends TGSDKADAdcolonyVersion implements AdColonyAdAvailabilityListener, AdColonyV4VCListener, AdColonyAdListener {
    /**
     * Receives show-success, complete, close and show-failed events; it stays null until
     * setADListener is called.
     */
    private ITGADListener listener = null;
    private ITGPreloadListener preloadListener = null;
    private ITGRewardVideoADListener rewardAdListener = null;
    private ITGADMonitorListener monitorListener = null;


    /**
     * Filled by the first successful preload from SGPROMO values and compared case-insensitively
     * against the zone id in availability callbacks.
     */
    private String incentivizedZoneId = null;
    private String interstitialZoneId = null;
    private String videoZoneId = null;

    /**
     * Changed only by onAdColonyAdAvailabilityChange, so couldShow reports false for a type until
     * AdColony announces its zone as available.
     */
    private boolean incentivizedCouldShow = false;
    private boolean interstitialCouldShow = false;
    private boolean videoAdCouldShow = false;

    /**
     * Set at the start of the first preload, before the Play Services check, so configuration is
     * attempted at most once per instance even when that check fails.
     */
    private boolean hasInited = false;
    /**
     * Probes the class loader for the advertising id client class; a ClassNotFoundException logs a
     * warning and yields false instead of propagating.
     */
    private boolean checkGMS() {
        ClassLoader classLoader = getClass().getClassLoader();
        boolean is_ok = false;
        try {
            classLoader.loadClass("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            is_ok = true;
        } catch (ClassNotFoundException e) {
            TGSDKUtil.warning("AdColony require Google Play Service Library to run");
        }
        return is_ok;
    }

    @Override
    public void init(TGSDKAD ad_impl) {
    }

    @Override
    public boolean checkParams(TGSDKAD tgsdkad) {
        // The app id and both the interstitial and incentivized zone ids are required; the video
        // zone id is not, because preload falls back to the interstitial zone.
        return TGSDKADSDKFactory.checkADSDKParams(this.name(), "AdcolonyAppId")
                && TGSDKADSDKFactory.checkADSDKParams(this.name(), "AdcolonyInterstitialZoneId")
                && TGSDKADSDKFactory.checkADSDKParams(this.name(), "AdcolonyIncentivizedZoneId")
                && checkADSDK(tgsdkad);
    }

    @Override
    public boolean checkADSDK(TGSDKAD tgsdkad) {
        // Passes only when the Play Services classes are present and the AdColonyFullscreen
        // activity check also succeeds.
        return checkGMS() && TGSDKADSDKFactory.checkADSDKActivity(this.name(), "com.jirbo.adcolony.AdColonyFullscreen");
    }

    @Override
    public String name() {
        return "adcolony";
    }

    @Override
    public String platformId() {
        return "4";
    }

    @Override
    public void preload(final Activity activity, TGSDKAD ad_impl, TGSDKADConfig ad_conf,final ITGPreloadListener listener) {
        // A null listener keeps the previously stored preload listener instead of clearing it.
        if (listener != null) {
            preloadListener = listener;
        }

        if (!hasInited){
            hasInited = true;
            boolean isGoogle = false;
            // Any Throwable from the availability query, such as a missing Play Services library,
            // is treated as "not available".
            try {
                isGoogle = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS;
            } catch (Throwable ignored){
            }
            // Returning here leaves hasInited true, so AdColony is never configured by this
            // instance and no ready flag can turn true later.
            if (!isGoogle){
                return;
            }
            String app_id = ad_impl.getFromSGPROMO("AdcolonyAppId");
            this.interstitialZoneId = ad_impl.getFromSGPROMO("AdcolonyInterstitialZoneId");
            this.incentivizedZoneId = ad_impl.getFromSGPROMO("AdcolonyIncentivizedZoneId");
            this.videoZoneId = ad_impl.getFromSGPROMO("AdcolonyVideoZoneId");

            // A missing or empty video zone id falls back to the interstitial zone id.
            if (this.videoZoneId == null ||  this.videoZoneId.length() == 0 ){
                this.videoZoneId = this.interstitialZoneId;
            }

            String client_options = null;
            // Passes a null client options string, then the app id and the three zone ids in the
            // order interstitial, incentivized, video.
            AdColony.configure(activity, client_options, app_id, this.interstitialZoneId
                    , this.incentivizedZoneId,
                    videoZoneId);

            // Registers this object so that availability changes drive the ready flags and V4VC
            // rewards reach onAdColonyV4VCReward.
            AdColony.addAdAvailabilityListener(this);
            AdColony.addV4VCListener(this);
        }
    }

    @Override
    public void reloadAd(Activity activity, TGSDKAD ad_impl) {
    }

    @Override
    public boolean couldShow(TGSDKADConfig ad_conf) {
        boolean ready = false;
        // Maps the TG ad type to its ready flag, with pop and CP sharing the interstitial zone;
        // any other type logs a warning and returns false.
        switch (ad_conf.type){
            case TGAdType3rdAward:
                ready = this.incentivizedCouldShow;
                break;
            case TGAdType3rdPop:
            case TGAdType3rdCP:
                ready = this.interstitialCouldShow;
                break;
            case TGAdType3rdVideo:
                ready = this.videoAdCouldShow;
                break;
            default:{
                TGSDKUtil.warning(name() + " not support ["+ ad_conf.scene + "] AD type");
            }
        }
        return ready;
    }

    @Override
    public void setADListener(ITGADListener listener) {
        this.listener = listener;
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener listener) {
        this.rewardAdListener = listener;
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener listener) {
        this.monitorListener = listener;
    }

    @Override
    public void show(Activity activity, TGSDKAD ad_impl, TGSDKADConfig ad_conf) {
        // A type that is not ready produces onShowFailed with "not ready", but only when an ad
        // listener is set; otherwise nothing happens.
        if  (!couldShow(ad_conf)){
            if (listener != null) {
                listener.onShowFailed(this.name(), "not ready");
            }
        } else {
            switch (ad_conf.type){
                case TGAdType3rdAward:
                    // Each show builds a fresh ad object for its zone with this object as its
                    // AdColonyAdListener, so the started and attempt-finished callbacks come back
                    // here.
                    new AdColonyV4VCAd(this.incentivizedZoneId).withListener(this).show();
                    break;
                case TGAdType3rdPop:
                case TGAdType3rdCP:
                    new AdColonyInterstitialAd(this.interstitialZoneId).withListener(this).show();
                    break;
                case TGAdType3rdVideo:
                    new AdColonyVideoAd(videoZoneId).withListener(this).show();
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
        // Lifecycle forwarding: AdColony is paused with the activity and resumed with the current
        // activity.
        AdColony.pause();
    }

    @Override
    public void onResume(Activity activity) {
        AdColony.resume(activity);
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
    public void onAdColonyAdAvailabilityChange(boolean available, String zoneId) {
        TGSDKUtil.debug("Adcolony onAdColonyAdAvailabilityChange: " + zoneId + ", " + available);

        if (zoneId != null) {

            if (this.incentivizedZoneId != null
                    && zoneId.equalsIgnoreCase(this.incentivizedZoneId)) {
                incentivizedCouldShow = available;

                if (available && preloadListener != null) {
                    preloadListener.onVideoADLoaded(name());
                }
            } else if (this.interstitialZoneId != null
                    && zoneId.equalsIgnoreCase(this.interstitialZoneId)) {
                interstitialCouldShow = available;

                if (available && preloadListener != null) {
                    preloadListener.onCPADLoaded(name());
                }
            }
            if (this.videoZoneId != null && zoneId.equalsIgnoreCase(this.videoZoneId)){
                videoAdCouldShow = available;

                if (available && preloadListener != null) {
                    preloadListener.onVideoADLoaded(name());
                }
            }
    }
    }

    @Override
    public void onAdColonyV4VCReward(AdColonyV4VCReward adColonyV4VCReward) {
        TGSDKUtil.debug("Adcolony onAdColonyV4VCReward: " + adColonyV4VCReward.name());

        if (rewardAdListener != null) {
            if (adColonyV4VCReward.success()) {
                rewardAdListener.onADAwardSuccess(this.name());

                if (monitorListener != null) {
                    monitorListener.onADAward(true, this.name());
                }
            }
            else {
                rewardAdListener.onADAwardFailed(this.name(), "");

                if (monitorListener != null) {
                    monitorListener.onADAward(false, this.name());
                }
            }
        }
    }

    @Override
    public void onAdColonyAdAttemptFinished(AdColonyAd adColonyAd) {
        TGSDKUtil.debug("Adcolony onAdColonyAdAttemptFinished: " + adColonyAd.getZoneID() + " with canceled:" + adColonyAd.canceled() + " skipped:" + adColonyAd.skipped() + " shown:" + adColonyAd.shown());

        if  (listener != null) {
            if  (adColonyAd.canceled() || adColonyAd.skipped()) {
                if (monitorListener != null) {
                    monitorListener.onADSkip(this.name());
                }
            }
            else {
                listener.onADComplete(this.name());
            }
            listener.onADClose(this.name());
        }
    }

    @Override
    public void onAdColonyAdStarted(AdColonyAd adColonyAd) {
        TGSDKUtil.debug("Adcolony onAdColonyAdStarted" + adColonyAd.getZoneID());
        if  (listener != null) {
            listener.onShowSuccess(this.name());
        }
    }


}
