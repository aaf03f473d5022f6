/*
 * Adapts the Chartboost SDK to the ITGSDKAD ad-network interface, caching and showing every ad at
 * the "Default" location. checkParams checks the config, and the first preload starts the SDK and
 * registers this object as its delegate. preload, reloadAd and show then drive the SDK's cache and
 * show calls. The SDK's did* callbacks come back here and are passed on to the ad, preload, reward
 * and monitor listeners. The couldReward flag links didCompleteRewardedVideo to
 * didCloseRewardedVideo, and it is cleared on every show and close.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Model.CBError;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

public class TGSDKADChartboost extends TGSDKADChartboostVersion {
	private ITGADListener listener = null;
	private ITGPreloadListener preloadListener = null;
	private ITGRewardVideoADListener rewardAdListener = null;
	private ITGADMonitorListener monitorListener = null;
	/**
	 * Set true only in didCompleteRewardedVideo. It is cleared at the start of each show and after
	 * each close, so a completion from one view never pays out on the next.
	 */
	private boolean couldReward = false;
	/**
	 * Keeps the SDK start in preload to one run per adapter instance, however many ad types get
	 * preloaded.
	 */
	private boolean hasInited = false;
	
	@Override
	public void init(TGSDKAD tgsdkad) {}
	@Override
	public boolean checkParams(TGSDKAD tgsdkad) {
		// Both keys must pass the factory check and the impression activity must be declared. The
		// && chain stops at the first check that fails.
		return TGSDKADSDKFactory.checkADSDKParams(name(), "ChartboostAppId") &&
				TGSDKADSDKFactory.checkADSDKParams(name(), "ChartboostAppSignature") &&
				checkADSDK(tgsdkad);
	}
	@Override
	public boolean checkADSDK(TGSDKAD tgsdkad) {
		return TGSDKADSDKFactory.checkADSDKActivity(name(), "com.chartboost.sdk.CBImpressionActivity");
	}
	@Override
	public String name() {
		return "chartboost";
	}
	@Override
	public String platformId() {
		return "3";
	}
	@Override
	public void preload(Activity activity, TGSDKAD tgsdkad, TGSDKADConfig adconf, ITGPreloadListener listener) {
		// A null argument keeps whatever preload listener was stored earlier; the same rule
		// applies to the three set*Listener methods below.
		if (listener != null) {
			this.preloadListener = listener;
		}
		// Registering the delegate is what routes the did* callbacks below to this object.
		// onCreate and onStart are sent once here so the SDK sees the activity as running. Later
		// lifecycle events come through the forwarding methods below.
		if (!hasInited) {
			hasInited = true;
			String appid = tgsdkad.getFromSGPROMO("ChartboostAppId");
			String sig = tgsdkad.getFromSGPROMO("ChartboostAppSignature");
			Chartboost.startWithAppId(activity, appid, sig);
			Chartboost.setDelegate(this);
			Chartboost.setAutoCacheAds(true);
			Chartboost.onCreate(activity);
			Chartboost.onStart(activity);
		}
		// CP, Pop and Video all share the interstitial cache, and Award uses the rewarded-video
		// cache. Any other type caches nothing.
		switch (adconf.type) {
		case TGAdType3rdCP:
		case TGAdType3rdPop:
			Chartboost.cacheInterstitial("Default");
            break;
		case TGAdType3rdAward:
			Chartboost.cacheRewardedVideo("Default");
            break;
		case TGAdType3rdVideo:
			Chartboost.cacheInterstitial("Default");
	        break;
		default:
			break;
		}
	}
	@Override
	public void reloadAd(Activity activity, TGSDKAD tgsdkad) {
		// Tops up only the kinds that are empty, whatever was preloaded. For example, with an
		// interstitial cached and no rewarded video, only cacheRewardedVideo runs.
		if (!Chartboost.hasInterstitial("Default"))
			Chartboost.cacheInterstitial("Default");
		if(!Chartboost.hasRewardedVideo("Default"))
			Chartboost.cacheRewardedVideo("Default");
	}
	@Override
	public boolean couldShow(TGSDKADConfig adconf) {
		// Starts false, so an unsupported type logs a warning and reports not ready.
		boolean couldShow = false;
		switch (adconf.type) {
		case TGAdType3rdCP:
		case TGAdType3rdPop:
			couldShow = Chartboost.hasInterstitial("Default");
            break;
		case TGAdType3rdAward:
			couldShow = Chartboost.hasRewardedVideo("Default");
            break;
		case TGAdType3rdVideo:
			couldShow = Chartboost.hasInterstitial("Default");
	        break;
		default:
	        TGSDKUtil.warning(name()+" not support ["+adconf.scene+"] AD type");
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
		// Cleared before the readiness check, so an early return cannot leave a completion from an
		// earlier view in place.
		couldReward = false;
		// When nothing is cached for the type, the failure is reported through the listener and
		// the SDK is never asked to show.
		if (!couldShow(adconf)) {
			if (this.listener != null) {
				this.listener.onShowFailed(name(), "couldShow return false");
			}
			return;
		}
		switch (adconf.type) {
		case TGAdType3rdCP:
		case TGAdType3rdPop:
			Chartboost.showInterstitial("Default");
            break;
		case TGAdType3rdAward:
			Chartboost.showRewardedVideo("Default");
            break;
		case TGAdType3rdVideo:
			Chartboost.showInterstitial("Default");
	        break;
		default:
	        TGSDKUtil.warning(name()+" not support ["+adconf.scene+"] AD type");
	        if (this.listener != null) {
				this.listener.onShowFailed(name(), "Chartboost unknow ad type");
			}
	        break;
		}
	}
	@Override
	public void back(Activity activity) {
		Chartboost.onBackPressed();
	}
	@Override
	public void onStart(Activity activity) {
		Chartboost.onStart(activity);
	}
	@Override
	public void onStop(Activity activity) {
		Chartboost.onStop(activity);
	}
	@Override
	public void onPause(Activity activity) {
		Chartboost.onPause(activity);
	}
	@Override
	public void onResume(Activity activity) {
		Chartboost.onResume(activity);
	}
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
	public void didDisplayInterstitial(String location) {
        TGSDKUtil.debug("Chartboost didDisplayInterstitial: "+location);
		if (this.listener != null) {
			this.listener.onShowSuccess(name());
		}
		// After a display the next interstitial is requested straight away, so a later couldShow
		// can find one cached.
		super.didDisplayInterstitial(location);
		Chartboost.cacheInterstitial("Default");
    }
	@Override
    public void didCacheInterstitial(String location) {
		TGSDKUtil.debug("Chartboost didCacheInterstitial: "+location);
		if (this.preloadListener != null) {
			// Every cached interstitial is reported as a CP load, whatever type it was preloaded
			// for.
			this.preloadListener.onCPADLoaded(name());
		}
		super.didCacheInterstitial(location);
    }
	@Override
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
		String msg = "Chartboost didFailToLoadInterstitial : "+location+" - "+error.toString();
		TGSDKUtil.debug(msg);
		// Load failures go only to the monitor listener. The preload listener hears nothing, and
		// couldShow keeps returning false.
		if (this.monitorListener != null) {
			this.monitorListener.onADFetchFailed(name(), msg);
		}
		super.didFailToLoadInterstitial(location, error);
    }
	@Override
    public void didDismissInterstitial(String location) {
		TGSDKUtil.debug("Chartboost didDismissInterstitial: "+location);
		super.didDismissInterstitial(location);
    }
	@Override
    public void didCloseInterstitial(String location) {
		TGSDKUtil.debug("Chartboost didCloseInterstitial: "+location);
		if (this.listener != null) {
			this.listener.onADClose(name());
		}
		// Rewards do not apply to interstitials. The flag is still cleared so that it stays false
		// between views.
		couldReward = false;
		super.didCloseInterstitial(location);
    }
	@Override
    public void didClickInterstitial(String location) {
		TGSDKUtil.debug("Chartboost didClickInterstitial: "+location);
		if (this.listener != null) {
			this.listener.onADClick(name());
		}
		super.didClickInterstitial(location);
    }
	@Override
    public void didDisplayRewardedVideo(String location) {
		TGSDKUtil.debug("Chartboost didDisplayRewardedVideo: "+location);
		if (this.listener != null) {
			this.listener.onShowSuccess(name());
		}
		super.didDisplayRewardedVideo(location);
		// As with interstitials, the next rewarded video is cached as soon as one is displayed.
		Chartboost.cacheRewardedVideo("Default");
    }
	@Override
    public void didCacheRewardedVideo(String location) {
		TGSDKUtil.debug("Chartboost didCacheRewardedVideo: "+location);
		if (this.preloadListener != null) {
			this.preloadListener.onVideoADLoaded(name());
		}
		super.didCacheRewardedVideo(location);
    }
	@Override
    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
		String msg = "Chartboost didFailToLoadRewardedVideo : "+location+" - "+error.toString();
		TGSDKUtil.debug(msg);
		if (this.monitorListener != null) {
			this.monitorListener.onADFetchFailed(name(), msg);
		}
		super.didFailToLoadRewardedVideo(location, error);
    }
	@Override
    public void didDismissRewardedVideo(String location) {
		TGSDKUtil.debug("Chartboost didDismissRewardedVideo: "+location);
		super.didDismissRewardedVideo(location);
    }
	@Override
    public void didCloseRewardedVideo(String location) {
		TGSDKUtil.debug("Chartboost didCloseRewardedVideo: "+location);
		// The payout is decided here at close. If the video completed, the reward listener gets
		// onADAwardSuccess and the ad listener gets onADComplete and then onADClose. Otherwise
		// onADAwardFailed goes out, the monitor gets onADAward(false), and the ad listener gets
		// only onADClose.
		if (this.rewardAdListener != null) {
			if (couldReward) {
				this.rewardAdListener.onADAwardSuccess(name());
			} else {
				this.rewardAdListener.onADAwardFailed(name(), "Chartboost RewardVideo not complete");
				if (this.monitorListener != null) {
					this.monitorListener.onADAward(false, name());
				}
			}
		}
		if (this.listener != null) {
			if (couldReward) {
				this.listener.onADComplete(name());
			}
			this.listener.onADClose(name());
		}
		// Cleared only after both listeners have read it.
		couldReward = false;
		super.didCloseRewardedVideo(location);
    }
	@Override
    public void didClickRewardedVideo(String location) {
		TGSDKUtil.debug("Chartboost didClickRewardedVideo: "+location);
		if (this.listener != null) {
			this.listener.onADClick(name());
		}
		super.didClickRewardedVideo(location);
    }
	@Override
    public void didCompleteRewardedVideo(String location, int reward) {
		TGSDKUtil.debug("Chartboost didCompleteRewardedVideo: "+location);
		// Only records the completion; the reward itself is paid in didCloseRewardedVideo. The
		// monitor hears of success here, but a failure reaches it only at close.
		couldReward = true;
		if (this.monitorListener != null) {
			this.monitorListener.onADAward(true, name());
		}
		super.didCompleteRewardedVideo(location, reward);
    }
}
