/*
 * Adapts Audience Network interstitial and rewarded-video ads to the ITGSDKAD interface. The first
 * preload of each kind picks a placement and creates and loads one ad object, with this object as
 * its listener. Load, error, display, completion and close callbacks for both kinds therefore
 * arrive here and are sent on to the ad, preload, reward and monitor listeners. Closing an ad
 * destroys it and loads a fresh one from the stored placement and activity. couldReward carries
 * completion from onRewardedVideoCompleted to onRewardedVideoClosed. The activity lifecycle
 * methods do nothing.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

public class TGSDKADFacebook extends TGSDKADFacebookVersion implements InterstitialAdListener, RewardedVideoAdListener {
	/**
	 * Context for new ad objects. preload and show update it, and the fetch helpers reuse it when
	 * a closed ad is replaced outside any call that passes an activity.
	 */
	Activity activity = null;
	
	private ITGADListener listener = null;
	private ITGPreloadListener preloadListener = null;
	private ITGRewardVideoADListener rewardAdListener = null;
	private ITGADMonitorListener monitorListener = null;
	
	/**
	 * Kept so that fetchInterstitialAD can rebuild the ad after a dismissal without the config;
	 * rewardADPlacement plays the same role for fetchRewardAD.
	 */
	private String interstitialADPlacement = null;
	private InterstitialAd interstitialAd = null;
	
	private String rewardADPlacement = null;
	private RewardedVideoAd rewardedVideoAd = null;

	/**
	 * Set by onRewardedVideoCompleted and read at close. show clears it before each view.
	 */
	private boolean couldReward = false;
	
	@Override
	public void init(TGSDKAD tgsdkad) {}
	@Override
	public boolean checkParams(TGSDKAD tgsdkad) {
		return TGSDKADSDKFactory.checkADSDKParams(name(), "FacebookPlacementId") && checkADSDK(tgsdkad);
	}
	@Override
	public boolean checkADSDK(TGSDKAD tgsdkad) {
		return TGSDKADSDKFactory.checkADSDKActivity(name(), "com.facebook.ads.AudienceNetworkActivity");
	}
	@Override
	public String name() {
		return "facebook";
	}
	@Override
	public String platformId() {
		return "15";
	}
	
	/**
	 * The old ad is destroyed before being replaced. interstitialADPlacement and activity must
	 * already be set, which preload does before the first call.
	 */
	private void fetchInterstitialAD() {
		if (interstitialAd != null) {
			interstitialAd.destroy();
		}
		interstitialAd = new InterstitialAd(activity, interstitialADPlacement);
		interstitialAd.setAdListener(this);
		interstitialAd.loadAd();
	}
	/**
	 * Same pattern as fetchInterstitialAD, for the rewarded placement.
	 */
	private void fetchRewardAD() {
		if (rewardedVideoAd != null) {
			rewardedVideoAd.destroy();
		}
		rewardedVideoAd = new RewardedVideoAd(activity, rewardADPlacement);
		rewardedVideoAd.setAdListener(this);
		rewardedVideoAd.loadAd();
	}
	@Override
	public void preload(Activity activity, TGSDKAD tgsdkad, TGSDKADConfig adconf, ITGPreloadListener listener) {
		if (listener != null) {
			this.preloadListener = listener;
		}
		this.activity = activity;
		
		// In the debug environment a test device is registered, falling back to a fixed
		// placeholder when no hashed id is configured. Outside it, test devices are cleared.
		if (TGSDK.getInstance().debugEnv) {
			String hashId = tgsdkad.getFromSGPROMO("FacebookHashedId");
			if (hashId==null||hashId.length()==0) {
				hashId = "HASHED_ID";
			}
			AdSettings.addTestDevice(hashId);
		} else {
			AdSettings.clearTestDevices();
		}
		// Used as the fallback for both kinds. For example, if FacebookRewardedPlacementId is
		// empty, the rewarded ad loads from FacebookPlacementId.
		String placementId = tgsdkad.getFromSGPROMO("FacebookPlacementId");
		switch (adconf.type) {
		case TGAdType3rdAward:
			// Only the first preload of each kind creates an ad object. Later preloads leave it
			// alone, and refills come from the close callbacks and reloadAd.
			if (rewardedVideoAd==null) {
				String rewardedVideoPlacementId = tgsdkad.getFromSGPROMO("FacebookRewardedPlacementId");
				if (rewardedVideoPlacementId == null || rewardedVideoPlacementId.length() == 0) { // an absent setting reads as empty
					rewardedVideoPlacementId = placementId;
				}
				rewardADPlacement = rewardedVideoPlacementId;
				fetchRewardAD();
			}
            break;
		case TGAdType3rdCP:
		case TGAdType3rdPop:
			if (interstitialAd==null) {
				String interstitialPlacementId = tgsdkad.getFromSGPROMO("FacebookInterstitialPlacementId");
				if (interstitialPlacementId == null || interstitialPlacementId.length() == 0) { // an absent setting reads as empty
					interstitialPlacementId = placementId;
				}
				interstitialADPlacement = interstitialPlacementId;
				fetchInterstitialAD();
			}
            break;
		default:
			break;
		}
	}
	@Override
	public void reloadAd(Activity activity, TGSDKAD tgsdkad) {
		// Calls loadAd again on the existing, unloaded objects instead of recreating them. A kind
		// that was never preloaded is skipped.
		if (rewardedVideoAd != null) {
			if (!rewardedVideoAd.isAdLoaded()) {
				rewardedVideoAd.loadAd();
			}
		}
		if (interstitialAd != null) {
			if (!interstitialAd.isAdLoaded()) {
				interstitialAd.loadAd();
			}
		}
	}
	@Override
	public boolean couldShow(TGSDKADConfig adconf) {
		// Starts true, and each case clears it when the ad is missing or not loaded. Video and
		// other types are unsupported and always report false.
		boolean couldShow = true;
		switch (adconf.type) {
		case TGAdType3rdAward:
			if (rewardedVideoAd == null || !rewardedVideoAd.isAdLoaded()) {
				couldShow = false;
			}
            break;
		case TGAdType3rdCP:
		case TGAdType3rdPop:
			if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
				couldShow = false;
			}
            break;
		default:
	        TGSDKUtil.warning(name()+" not support ["+adconf.scene+"] AD type");
	        couldShow = false;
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
	@Override
	public void show(Activity activity, TGSDKAD tgsdkad, TGSDKADConfig adconf) {
		// Stored so that the replacement ad built after this view closes uses the showing
		// activity.
		this.activity = activity;
		couldReward = false;
		if (!couldShow(adconf)) {
			if (this.listener != null) {
				this.listener.onShowFailed(name(), "Facebook AD not ready");
			}
			return;
		}
		switch (adconf.type) {
		case TGAdType3rdAward:
			// A rewarded show can fail by returning false or by throwing IllegalStateException.
			// Both are reported as onShowFailed.
			try {
				if (!rewardedVideoAd.show()) {
					if (this.listener != null) {
						this.listener.onShowFailed(name(), "Facebook Reward AD show return false");
					}
				}
			} catch (IllegalStateException e) {
				if (this.listener != null) {
					this.listener.onShowFailed(name(), e.getLocalizedMessage());
				}
			}
            break;
		case TGAdType3rdCP:
		case TGAdType3rdPop:
			// The interstitial show fails the same two ways as the rewarded show above.
			try {
				if (!interstitialAd.show()) {
					if (this.listener != null) {
						this.listener.onShowFailed(name(), "Facebook AD show return false");
					}
				}
			} catch (IllegalStateException e) {
				if (this.listener != null) {
					this.listener.onShowFailed(name(), e.getLocalizedMessage());
				}
			}
            break;
		default:
			break;
		}
	}
	@Override
	public void back(Activity activity) {}
	@Override
	public void onStart(Activity activity) {}
	@Override
	public void onStop(Activity activity) {}
	@Override
	public void onPause(Activity activity) {}
	@Override
	public void onResume(Activity activity) {}
	@Override
	public void onDestroy(Activity activity) {}
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data_intent) {}
	@Override
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {}
	@Override
	public void cleanCache() {
		TGSDKUtil.debug(name()+" not support cleanCache");
	}

	@Override
	public void onAdClicked(Ad ad) {
		TGSDKUtil.debug("Facebook onAdClicked: "+ad.getPlacementId());
		if (this.listener != null) {
			this.listener.onADClick(name());
		}
	}
	@Override
	public void onAdLoaded(Ad ad) {
		TGSDKUtil.debug("Facebook onAdLoaded: "+ad.getPlacementId());
		if (this.preloadListener != null) {
			// One callback serves both kinds, so the loaded ad is matched by placement id,
			// ignoring case. When both kinds fall back to the same placement, one load fires both
			// onCPADLoaded and onVideoADLoaded.
			if (interstitialAd!=null && ad.getPlacementId().equalsIgnoreCase(interstitialAd.getPlacementId())) {
				this.preloadListener.onCPADLoaded(name());
			}
			if (rewardedVideoAd!=null && ad.getPlacementId().equalsIgnoreCase(rewardedVideoAd.getPlacementId())) {
				this.preloadListener.onVideoADLoaded(name());
			}
		}
	}
	@Override
	public void onError(Ad ad, AdError error) {
		// Errors from either kind go only to the monitor listener, and no reload is attempted
		// here.
		String msg = "Facebook onError: "+ad.getPlacementId()+", "+error.getErrorCode()+" - "+error.getErrorMessage();
		TGSDKUtil.debug(msg);
		if (this.monitorListener != null) {
			this.monitorListener.onADFetchFailed(name(), msg);
		}
	}
	@Override
	public void onInterstitialDismissed(Ad ad) {
		TGSDKUtil.debug("Facebook onInterstitialDismissed: "+ad.getPlacementId());
		if (this.listener != null) {
			this.listener.onADClose(name());
		}
		// Replaces the dismissed ad with a new one that starts loading, so the next couldShow can
		// turn true once it loads.
		fetchInterstitialAD();
	}
	@Override
	public void onInterstitialDisplayed(Ad ad) {
		TGSDKUtil.debug("Facebook onInterstitialDisplayed: "+ad.getPlacementId());
		if (this.listener != null) {
			this.listener.onShowSuccess(name());
		}
	}
	@Override
	public void onRewardedVideoCompleted() {
		TGSDKUtil.debug("Facebook onRewardedVideoCompleted");
		// The ad listener gets onADComplete right away, unlike Chartboost's adapter, while the
		// reward itself is paid only on close.
		couldReward = true;
		if (this.listener != null) {
			this.listener.onADComplete(name());
		}
		if (this.monitorListener != null) {
			this.monitorListener.onADAward(true, name());
		}
	}
	@Override
	public void onLoggingImpression(Ad ad) {
		TGSDKUtil.debug("Facebook onLoggingImpression: "+ad.getPlacementId());
		// The interstitial's show is reported at onInterstitialDisplayed.
		if (this.listener != null && ad != interstitialAd) {
			this.listener.onShowSuccess(name());
		}
	}
	@Override
	public void onRewardedVideoClosed() {
		TGSDKUtil.debug("Facebook Reward AD onRewardedVideoClosed");
		// Success when the video completed. Otherwise the failure goes to both the reward listener
		// and the monitor. couldReward is left set here and cleared by the next show.
		if (this.rewardAdListener != null) {
			if (couldReward) {
				this.rewardAdListener.onADAwardSuccess(name());
			} else {
				this.rewardAdListener.onADAwardFailed(name(), "Facebook Reward AD could not completed");
				if (this.monitorListener != null) {
					this.monitorListener.onADAward(false, name());
				}
			}
		}
		if (this.listener != null) {
			this.listener.onADClose(name());
		}
		// Recreates the rewarded ad so that a fresh one loads for the next view.
		fetchRewardAD();
	}
}
