/*
 * Adapts the Appnext SDK to ITGSDKAD with three lazily created ad objects. A RewardedVideo serves
 * TGAdType3rdAward, a FullScreenVideo serves TGAdType3rdVideo and an Interstitial serves every
 * other type, each with its own placement id that falls back to AppnextPlacementId. This object
 * handles the click, open, close, error and video-end callbacks for all three. Small inner classes
 * report loads to the preload listener by ad kind. The flags isShowing, showReward and couldReward
 * track the current show across callbacks: show sets them, videoEnded marks the reward as earned,
 * and onAdClosed turns them into an award success or failure.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.appnext.ads.fullscreen.FullScreenVideo;
import com.appnext.ads.fullscreen.RewardedVideo;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.core.callbacks.OnVideoEnded;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

public final class TGSDKADAppnext extends TGSDKADAppnextVersion implements
		OnAdClicked, OnAdClosed, OnAdError, OnAdOpened, OnVideoEnded {

	private ITGADListener adListener = null;

	private ITGPreloadListener preloadListener = null;

	private ITGRewardVideoADListener rewardAdListener = null;

	private ITGADMonitorListener monitorListener = null;

	/**
	 * True only while a rewarded video started by show is in progress. It limits award reporting
	 * in onAdClosed and videoEnded to rewarded shows.
	 */
	private boolean showReward = false;

	private Interstitial interstitial = null;

	private RewardedVideo rewardedVideo = null;

	private FullScreenVideo fullScreenVideo = null;

	/**
	 * Separate load listeners let adLoaded tell which ad kind finished loading; a single shared
	 * callback on this object could not.
	 */
	private AppnextInterstitialLoadedListener interstitialLoadedListener = null;

	private AppnextRewardedVideoLoadedListener rewardedVideoLoadedListener = null;

	private AppnextFullscreenVideoLoadedListener fullscreenVideoLoadedListener = null;

	/**
	 * Set by show and cleared on close, error or video end. adError uses it so that errors outside
	 * a show are only logged.
	 */
	private boolean isShowing = false;

	/**
	 * Set by videoEnded and read by onAdClosed. show and onAdClosed both reset it, so an earlier
	 * video end cannot reward a later show.
	 */
	private boolean couldReward = false;

	@Override
	public void init(TGSDKAD infoObj) {

	}

	@Override
	public boolean checkParams(TGSDKAD tgSdkConfig) {
		return (TGSDKADSDKFactory
				.checkADSDKParams(name(), "AppnextPlacementId"))
				&& checkADSDK(tgSdkConfig);
	}

	@Override
	public boolean checkADSDK(TGSDKAD tgSdkConfig) {
		return TGSDKADSDKFactory.checkADSDKActivity(name(),
				"com.appnext.ads.interstitial.InterstitialActivity");
	}

	@Override
	public String name() {
		return "appnext";
	}

	@Override
	public void cleanCache() {
		TGSDKUtil.debug(name() + " not support cleanCache");
	}

	@Override
	public String platformId() {
		return "19";
	}

	@Override
	public void preload(final Activity activity, final TGSDKAD tgSdkConfig,
			final TGSDKADConfig adconfig, ITGPreloadListener listener) {
		if (listener != null) {
			preloadListener = listener;
		}

		// 为保证不同广告形式可以配置不同placementId，这样读取要分开
		String placementId = tgSdkConfig.getFromSGPROMO("AppnextPlacementId");

		switch (adconfig.type) {
		// default matches every type except TGAdType3rdAward and TGAdType3rdVideo, so
		// TGAdType3rdPop, TGAdType3rdCP and any other type all use the interstitial.
		default:
			// Interstitial
			if (interstitial == null) {
				String interstitialPlacementId = tgSdkConfig
						.getFromSGPROMO("AppnextInterstitialPlacementId");
				// TextUtils.isEmpty treats null and "" alike: with no
				// AppnextInterstitialPlacementId set, AppnextPlacementId is used.
				if (TextUtils.isEmpty(interstitialPlacementId)) {
					interstitialPlacementId = placementId;
				}
				interstitial = new Interstitial(activity, interstitialPlacementId);
				interstitialLoadedListener = new AppnextInterstitialLoadedListener();

				interstitial.setOnAdClickedCallback(this);
				interstitial.setOnAdClosedCallback(this);
				interstitial.setOnAdErrorCallback(this);
				interstitial.setOnAdLoadedCallback(interstitialLoadedListener);
				interstitial.setOnAdOpenedCallback(this);
			}
			// loadAd runs on every preload call, not only when the object is first created.
			interstitial.loadAd();
			break;
		case TGAdType3rdAward:
			// RewardedVideo
			if (rewardedVideo == null) {
				String rewardPlacementId = tgSdkConfig
						.getFromSGPROMO("AppnextRewardPlacementId");
				if (TextUtils.isEmpty(rewardPlacementId)) {
					rewardPlacementId = placementId;
				}
				rewardedVideo = new RewardedVideo(activity, rewardPlacementId);
				rewardedVideoLoadedListener = new AppnextRewardedVideoLoadedListener();

				// Only the reward and fullscreen videos register the video-ended callback, and
				// that callback is what sets couldReward.
				rewardedVideo.setOnAdErrorCallback(this);
				rewardedVideo.setOnAdClickedCallback(this);
				rewardedVideo.setOnAdOpenedCallback(this);
				rewardedVideo.setOnAdLoadedCallback(rewardedVideoLoadedListener);
				rewardedVideo.setOnVideoEndedCallback(this);
				rewardedVideo.setOnAdClosedCallback(this);
			}
			rewardedVideo.loadAd();
			break;
		case TGAdType3rdVideo:
			// FullscreenVideo
			if (fullScreenVideo == null) {
				String fullscreenPlacementId = tgSdkConfig
						.getFromSGPROMO("AppnextFullscreenPlacementId");
				if (TextUtils.isEmpty(fullscreenPlacementId)) {
					fullscreenPlacementId = placementId;
				}
				fullScreenVideo = new FullScreenVideo(activity, fullscreenPlacementId);
				fullscreenVideoLoadedListener = new AppnextFullscreenVideoLoadedListener();

				fullScreenVideo.setOnAdClosedCallback(this);
				fullScreenVideo.setOnAdErrorCallback(this);
				fullScreenVideo.setOnVideoEndedCallback(this);
				fullScreenVideo.setOnAdClickedCallback(this);
				fullScreenVideo.setOnAdLoadedCallback(fullscreenVideoLoadedListener);
				fullScreenVideo.setOnAdOpenedCallback(this);
			}
			fullScreenVideo.loadAd();
			break;
		}

	}

	@Override
	public boolean couldShow(TGSDKADConfig adconfig) {
		boolean ret = false;
		// Uses the same type mapping as preload. The result is false until the matching object
		// exists and reports a loaded ad.
		switch (adconfig.type) {
		default:
			ret = interstitial != null && interstitial.isAdLoaded();
			break;
		case TGAdType3rdVideo:
			ret = fullScreenVideo != null && fullScreenVideo.isAdLoaded();
			break;
		case TGAdType3rdAward:
			ret = rewardedVideo != null && rewardedVideo.isAdLoaded();
			break;
		}
		return ret;
	}

	@Override
	public void setADListener(ITGADListener listener) {
		// Null arguments are ignored, so a listener, once set, cannot be cleared through these
		// setters.
		if (listener != null) {
			this.adListener = listener;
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

	@Override
	public void show(Activity activity, TGSDKAD tgSdkConfig,
			TGSDKADConfig adconfig) {
		// Cleared before any show, so a video end from an earlier show cannot carry a reward over.
		couldReward = false;
		if (couldShow(adconfig)) {
			isShowing = true;
			switch (adconfig.type) {
			default:
				// Loading again right after showAd requests the next ad at once rather than
				// waiting for the close.
				interstitial.showAd();
				interstitial.loadAd();
				break;
			case TGAdType3rdVideo:
				fullScreenVideo.showAd();
				fullScreenVideo.loadAd();
				break;
			case TGAdType3rdAward:
				// Only this branch sets showReward, so award callbacks fire for rewarded videos
				// alone.
				showReward = true;
				rewardedVideo.showAd();
				rewardedVideo.loadAd();
				break;
			}
		} else {
			if (adListener != null) {
				adListener.onShowFailed(name(), "couldShow return false");
			}
		}
	}

	@Override
	public void reloadAd(Activity activity, TGSDKAD tgSdkConfig) {
		// Only objects that exist and hold no loaded ad are reloaded. Kinds that were never
		// preloaded stay null.
		if (rewardedVideo != null && !rewardedVideo.isAdLoaded()) {
			rewardedVideo.loadAd();
		}
		if (fullScreenVideo != null && !fullScreenVideo.isAdLoaded()) {
			fullScreenVideo.loadAd();
		}
		if (interstitial != null && !interstitial.isAdLoaded()) {
			interstitial.loadAd();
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
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data_intent) {
	}

	@Override
	public void adClicked() {
		TGSDKUtil.debug("Appnext adClicked");
		if (adListener != null) {
			adListener.onADClick(name());
		}
	}

	@Override
	public void onAdClosed() {
		TGSDKUtil.debug("Appnext onAdClosed");
		isShowing = false;
		// For example, a rewarded show whose video ended has couldReward true and gets
		// onADAwardSuccess. Closing it early leaves couldReward false and reports onADAwardFailed
		// plus a false monitor award. The monitor's success event was already sent from
		// videoEnded.
		if (rewardAdListener != null && showReward) {
			showReward = false;
			if (couldReward) {
				rewardAdListener.onADAwardSuccess(name());
			} else {
				rewardAdListener.onADAwardFailed(name(), "couldReward is false");
				if (monitorListener != null) {
					monitorListener.onADAward(false, name());
				}
			}
		}
		// Reset on every close, including non-reward shows where videoEnded may have set it.
		couldReward = false;
		if (adListener != null) {
			adListener.onADClose(name());
		}
	}

	@Override
	public void adError(String message) {
		// An error outside a show, such as a failed load, is only logged. showReward is cleared
		// either way, so a rewarded show that errors reports no award when it later closes.
		showReward = false;
		TGSDKUtil.debug("Appnext adError : " + message);
		if (adListener != null && isShowing) {
			adListener.onShowFailed(name(), message);
		}
		isShowing = false;
	}

	@Override
	public void adOpened() {
		TGSDKUtil.debug("Appnext adOpened");
		if (adListener != null) {
			adListener.onShowSuccess(name());
		}
	}

	@Override
	public void videoEnded() {
		TGSDKUtil.debug("Appnext videoEnded");
		// Clearing isShowing here means an error after the video ends is not reported as a show
		// failure. couldReward is set for every video end but read only when showReward is true.
		isShowing = false;
		couldReward = true;
		if (adListener != null) {
			adListener.onADComplete(name());
		}
		// A true monitor award is sent as soon as a rewarded video ends, before the close decides
		// what the reward listener is told.
		if (monitorListener != null && showReward) {
			monitorListener.onADAward(true, name());
		}
	}

	/**
	 * Interstitial loads count as CP loads for the preload listener, while both video kinds report
	 * onVideoADLoaded.
	 */
	private class AppnextInterstitialLoadedListener implements OnAdLoaded {

		@Override
		public void adLoaded(String id) {
			TGSDKUtil.debug("Appnext Interstitial adLoaded : " + id);
			if (preloadListener != null) {
				preloadListener.onCPADLoaded(name());
			}
		}

	}

	private class AppnextFullscreenVideoLoadedListener implements OnAdLoaded {

		@Override
		public void adLoaded(String id) {
			TGSDKUtil.debug("Appnext FullscreenVideo adLoaded : " + id);
			if (preloadListener != null) {
				preloadListener.onVideoADLoaded(name());
			}
		}

	}

	private class AppnextRewardedVideoLoadedListener implements OnAdLoaded {

		@Override
		public void adLoaded(String id) {
			TGSDKUtil.debug("Appnext RewardedVideo adLoaded : " + id);
			if (preloadListener != null) {
				preloadListener.onVideoADLoaded(name());
			}
		}

	}

	@Override
	public void onRequestPermissionsResult(Activity activity,
			int requestCode, String[] permissions, int[] grantResults) {
	}

}
