/*
 * Adapts the AppLovin SDK to the ITGSDKAD ad interface. preload lazily builds three things: one
 * SDK instance, one interstitial dialog shared by the pop, CP and video types, and one
 * incentivized ad for the award type. This object is registered as every AppLovin listener.
 * couldShow and show check readiness for the requested type before showing. AppLovin callbacks are
 * then forwarded to whichever of the general, preload, reward and monitor listeners have been set,
 * and each of these may be null.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

import java.util.Map;

public class TGSDKADApplovin extends TGSDKADApplovinVersion implements
		AppLovinAdLoadListener, AppLovinAdDisplayListener,
		AppLovinAdVideoPlaybackListener, AppLovinAdClickListener,
		AppLovinAdRewardListener {

	/**
	 * Receives show, click, complete and close events. It is set by setADListener and may stay
	 * null, so every use is null-checked.
	 */
	private ITGADListener listener = null;

	/**
	 * Replaced only when preload gets a non-null listener, so a later null argument keeps the
	 * previous one.
	 */
	private ITGPreloadListener preloadListener = null;

	private ITGRewardVideoADListener rewardAdListener = null;

	/**
	 * Gets award outcomes and fetch failures alongside the reward listener.
	 */
	private ITGADMonitorListener monitorListener = null;

	/**
	 * Created on the first preload and reused afterwards. The interstitial dialog is created from
	 * it, so it must exist first.
	 */
	private AppLovinSdk sdk = null;

	/**
	 * One dialog serves TGAdType3rdPop, TGAdType3rdCP and TGAdType3rdVideo, so when one of these
	 * types is ready, all three are.
	 */
	private AppLovinInterstitialAdDialog ad = null;

	private AppLovinIncentivizedInterstitial rewardAd = null;

	/**
	 * Each reward-failure callback sends its reason to the reward listener and a false award to
	 * the monitor. Only userRewardVerified reports a true award.
	 */
	@Override
	public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
		TGSDKUtil.debug("applovin onADAwardFailed : userDeclinedToViewAd");
		if (rewardAdListener != null) {
			rewardAdListener.onADAwardFailed(name(), "userDeclinedToViewAd");
		}
		if (monitorListener != null) {
			monitorListener.onADAward(false, name());
		}
	}

	@Override
	public void userOverQuota(AppLovinAd appLovinAd, Map response) {
		TGSDKUtil.debug("applovin onADAwardFailed : userOverQuota");
		if (rewardAdListener != null) {
			rewardAdListener.onADAwardFailed(name(), "userOverQuota");
		}
		if (monitorListener != null) {
			monitorListener.onADAward(false, name());
		}
	}

	@Override
	public void userRewardRejected(AppLovinAd appLovinAd, Map response) {
		TGSDKUtil.debug("applovin onADAwardFailed : userReqardRejected");
		if (rewardAdListener != null) {
			rewardAdListener.onADAwardFailed(name(), "userRewardRejected");
		}
		if (monitorListener != null) {
			monitorListener.onADAward(false, name());
		}
	}

	@Override
	public void userRewardVerified(AppLovinAd appLovinAd, Map response) {
		TGSDKUtil.debug("applovin onADAwardSuccess : applovin");
		if (rewardAdListener != null) {
			rewardAdListener.onADAwardSuccess(name());
		}
		if (monitorListener != null) {
			monitorListener.onADAward(true, name());
		}
	}

	@Override
	public void validationRequestFailed(AppLovinAd appLovinAd, int responseCode) {
		TGSDKUtil.debug("applovin onADAwardFailed : validationRequestFailed");
		if (rewardAdListener != null) {
			// The response code is appended to the reason, for example "validationRequestFailed :
			// 500".
			rewardAdListener.onADAwardFailed(name(),
					"validationRequestFailed : " + responseCode);
		}
		if (monitorListener != null) {
			monitorListener.onADAward(false, name());
		}
	}

	@Override
	public void init(TGSDKAD infoObj) {
	}

	@Override
	public boolean checkParams(TGSDKAD tgSdkConfig) {
		// Both the ApplovinSDKKey parameter check and checkADSDK's activity check must pass. The
		// && skips the activity check when the key check fails.
		return (TGSDKADSDKFactory.checkADSDKParams(name(), "ApplovinSDKKey"))
				&& checkADSDK(tgSdkConfig);
	}

	@Override
	public boolean checkADSDK(TGSDKAD tgSdkConfig) {
		return TGSDKADSDKFactory.checkADSDKActivity(name(),
				"com.applovin.adview.AppLovinInterstitialActivity");
	}

	@Override
	public String name() {
		return "applovin";
	}

	@Override
	public void cleanCache() {
		TGSDKUtil.debug(name() + " not support cleanCache");
	}

	@Override
	public String platformId() {
		return "6";
	}

	@Override
	public void preload(final Activity activity, final TGSDKAD tgSdkConfig,
			final TGSDKADConfig adconfig, ITGPreloadListener listener) {
		if (listener != null) {
			preloadListener = listener;
		}

		// The SDK is built once, from the key read on the first call. Later calls reuse that
		// instance even if the configured key has changed.
		if (sdk == null) {
			String sdkKey = tgSdkConfig.getFromSGPROMO("ApplovinSDKKey");
			AppLovinSdkSettings appSetting = new AppLovinSdkSettings();
			// These settings turn on the SDK's own preloading. The interstitial branches below
			// create the dialog but call no load method, and readiness is later read from
			// isAdReadyToDisplay.
			appSetting.setAutoPreloadSizes("INTER");
			appSetting.setAutoPreloadTypes("REGULAR,REWARD");
			sdk = AppLovinSdk.getInstance(sdkKey, appSetting, activity);
			sdk.initialize(sdkKey, appSetting, activity);
		}

		switch (adconfig.type) {
		case TGAdType3rdPop:
		case TGAdType3rdCP:
			// Created only once. Registering this object for every listener routes load, display,
			// click and playback events into the callbacks below.
			if (ad == null) {
				ad = AppLovinInterstitialAd.create(sdk, activity);
				ad.setAdClickListener(this);
				ad.setAdDisplayListener(this);
				ad.setAdLoadListener(this);
				ad.setAdVideoPlaybackListener(this);
			}
			break;
		case TGAdType3rdVideo:
			if (ad == null) {
				ad = AppLovinInterstitialAd.create(sdk, activity);
				ad.setAdClickListener(this);
				ad.setAdDisplayListener(this);
				ad.setAdLoadListener(this);
				ad.setAdVideoPlaybackListener(this);
			}
			break;
		case TGAdType3rdAward:
			if (rewardAd == null) {
				rewardAd = AppLovinIncentivizedInterstitial.create(sdk);
			}
			// Preload runs on every award-type call, not just the first one that creates the
			// object.
			rewardAd.preload(this);
			break;
		default:
			// Unlisted types only log a warning and create nothing, so couldShow stays false for
			// them.
			TGSDKUtil.warning("applovin unknow ad type");
			break;
		}
	}

	@Override
	public boolean couldShow(TGSDKADConfig adconfig) {
		// ret stays false for unlisted types, and also whenever preload has not yet created the
		// matching ad object.
		boolean ret = false;
		switch (adconfig.type) {
		case TGAdType3rdPop:
		case TGAdType3rdVideo:
		case TGAdType3rdCP:
			ret = (ad != null && ad.isAdReadyToDisplay());
			break;
		case TGAdType3rdAward:
			ret = (rewardAd != null && rewardAd.isAdReadyToDisplay());
			break;
		default:
			TGSDKUtil.warning(name() + " not support [" + adconfig.scene
					+ "] AD type");
			break;
		}
		return ret;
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
	public void show(Activity activity, TGSDKAD tgSdkConfig,
			TGSDKADConfig adconfig) {
		// When couldShow is false, the general listener gets onShowFailed with this adapter's
		// name, and nothing else happens.
		if (!couldShow(adconfig)) {
			if (listener != null) {
				listener.onShowFailed(name(), name() + " not ready");
			}
			return;
		}

		if (TGAdType.TGAdType3rdAward == adconfig.type) {
			// Readiness is read again just before showing. This object fills all four listener
			// slots for this show.
			if (rewardAd.isAdReadyToDisplay()) {
				rewardAd.show(activity, this, this, this, this);
			} else {
				if (listener != null) {
					listener.onShowFailed("", "applovin not ready");
				}
			}
		} else if (TGAdType.TGAdType3rdVideo == adconfig.type
				|| TGAdType.TGAdType3rdCP == adconfig.type
				|| TGAdType.TGAdType3rdPop == adconfig.type) {
			if (ad.isAdReadyToDisplay()) {
				ad.show();
			} else {
				if (listener != null) {
					listener.onShowFailed("", "applovin not ready");
				}
			}
		}
	}

	@Override
	public void reloadAd(Activity activity, TGSDKAD tgSdkConfig) {
		// The reward ad is preloaded again. The interstitial dialog is replaced with a newly
		// created one only if one already exists, with this object re-registered as its listeners.
		// An adapter that never preloaded an interstitial is left without one.
		if (rewardAd != null) {
			rewardAd.preload(this);
		}
		if (ad != null) {
			ad = AppLovinInterstitialAd.create(sdk, activity);
			ad.setAdClickListener(this);
			ad.setAdDisplayListener(this);
			ad.setAdLoadListener(this);
			ad.setAdVideoPlaybackListener(this);
		}
	}

	@Override
	public void back(Activity activity) {
	}

	@Override
	public void adClicked(AppLovinAd appLovinAd) {
		TGSDKUtil.debug("applovin onADClick");
		if (listener != null) {
			listener.onADClick(name());
		}
	}

	@Override
	public void videoPlaybackBegan(AppLovinAd appLovinAd) {
		TGSDKUtil.debug("applovin videoPlaybackBegan");
	}

	/**
	 * Completion is reported whatever percentViewed or fullVideoViewed say. Reward results come
	 * only through the reward callbacks above.
	 */
	@Override
	public void videoPlaybackEnded(AppLovinAd ad, double percentViewed,
			boolean fullVideoViewed) {
		TGSDKUtil.debug("applovin onADComplete");
		if (listener != null) {
			listener.onADComplete(name());
		}
	}

	@Override
	public void adDisplayed(AppLovinAd ad) {
		TGSDKUtil.debug("applovin onShowSuccess");
		if (listener != null) {
			listener.onShowSuccess(name());
		}
	}

	/**
	 * Fires when either ad object closes, so any close preloads the reward ad again before
	 * onADClose is reported.
	 */
	@Override
	public void adHidden(AppLovinAd ad) {
		if (rewardAd != null) {
			rewardAd.preload(this);
		}
		TGSDKUtil.debug("applovin onADClose");
		if (listener != null) {
			listener.onADClose(name());
		}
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
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data_intent) {
	}

	/**
	 * One load callback is shared by both ad objects and does not say which one loaded. It checks
	 * both, so a single event can report both onVideoADLoaded and onCPADLoaded when both are
	 * ready.
	 */
	@Override
	public void adReceived(AppLovinAd appLovinAd) {
		TGSDKUtil.debug("applovin onVideoADLoaded: "
				+ appLovinAd.getAdIdNumber());
		if (preloadListener != null) {
			if (rewardAd != null) {
				if (rewardAd.isAdReadyToDisplay()) {
					preloadListener.onVideoADLoaded(name());
				}
			}
			if (ad != null) {
				if (ad.isAdReadyToDisplay()) {
					preloadListener.onCPADLoaded(name());
				}
			}
		}
	}

	/**
	 * Fetch failures go only to the monitor listener; the preload listener is not told.
	 */
	@Override
	public void failedToReceiveAd(int errorCode) {
		TGSDKUtil.debug("applovin failedToReceiveAd : " + errorCode);
		if (monitorListener != null) {
			monitorListener.onADFetchFailed(name(),
					"applovin failedToReceiveAd : " + errorCode);
		}
	}

	@Override
	public void onRequestPermissionsResult(Activity activity,
			int requestCode, String[] permissions, int[] grantResults) {
	}
}
