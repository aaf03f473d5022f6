/*
 * Adapts the Unity Ads SDK to the TGSDK ad interface. preload initializes UnityAds once, taking
 * the game id and zone names from promo config. couldShow and show map the two supported ad types
 * to the default or reward placement. UnityAds then calls back into this object, and it forwards
 * those events to the listeners kept by the setters and preload. The init flag, the zone names and
 * the listener fields are shared between these calls, so a listener hears only callbacks that
 * arrive after it is set.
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
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * version() comes from the superclass, and the instance itself is passed to UnityAds.initialize as
 * its event listener.
 */
public class TGSDKADUnityads extends TGSDKADUnityadsVersion implements IUnityAdsListener {
	//Unity3D广告是否已初始化
	private boolean hasInit = false;
	
    /**
     * Placement ids for reward and plain video ads; preload replaces these defaults only when the
     * promo config gives a non-empty value.
     */
    private String rewardedVideoZone = "rewardedVideoZone";
    private String defaultZone = "defaultZone";

	private ITGADListener listener = null;
	private ITGPreloadListener preloadListener = null;
	private ITGRewardVideoADListener rewardAdListener = null;
	private ITGADMonitorListener monitorListener = null;
	
	@Override
	public void init(TGSDKAD ad) {
		
	}

	@Override
	public  boolean checkParams(TGSDKAD ad){
		// Returns false as soon as the UnityadsGameId check fails; only otherwise does it go on to
		// verify the SDK activity.
		if(!TGSDKADSDKFactory.checkADSDKParams(name(), "UnityadsGameId")){
			return false;
		}
		
		return checkADSDK(ad);
	}
	
	@Override
	public  boolean checkADSDK(TGSDKAD ad){
		//com.unity3d.ads.adunit.AdUnitActivity
		return TGSDKADSDKFactory.checkADSDKActivity(name(), "com.unity3d.ads.adunit.AdUnitActivity");
	}

	@Override
	public String name() {
		return "unityads";
	}

	@Override
	public String platformId() {
		return "5";
	}

	@Override
	public void preload(final Activity activity, final TGSDKAD ad, final TGSDKADConfig config,
			final ITGPreloadListener preLoadListener) {
		// A null argument keeps any earlier preload listener rather than clearing it.
		if(preLoadListener!=null){
			preloadListener = preLoadListener;
		}
		
		// Setup runs once per instance; later calls only update the listener, so zone values read
		// on the first call stay in effect.
		if(!hasInit){
			String gameid = ad.getFromSGPROMO("UnityadsGameId");
			String value = ad.getFromSGPROMO("UnityadsDefaultZone");
			if (value!=null && value.length()>0) {
				defaultZone = value;
			}
			value = ad.getFromSGPROMO("UnityadsRewardZone");
			if (value!=null && value.length()>0) {
				rewardedVideoZone = value;
			}

			// Zones are read before this call so couldShow and show use the configured names;
			// debugEnv is passed as the SDK's test-mode flag.
			UnityAds.initialize(activity, gameid, this, TGSDK.getInstance().debugEnv);
			
			String debugMode = ad.getFromSGPROMO("UnityadsDebugMode");
			
			// Debug mode is turned on only for a case-insensitive "yes", e.g. "YES" enables it and
			// "true" does not.
			if(!TextUtils.isEmpty(debugMode)&&debugMode.equalsIgnoreCase("yes")){
				UnityAds.setDebugMode(true);
			}
			
			// The flag is set right after initialize returns, whether or not onUnityAdsError
			// reports a failure later.
			hasInit = true;
		}
	}
	
	@Override
	public void reloadAd(Activity activity, TGSDKAD ad) {

	}
	
	/**
	 * Turns the placement's current state into its name for debug logs; any unlisted state yields
	 * "unknow".
	 */
	private String showPlacementState(String placementId){
		String stateString = "unknow";
		UnityAds.PlacementState state = UnityAds.getPlacementState(placementId);
		
		switch (state) {
		case DISABLED:
			stateString ="DISABLED";
			break;
		case NO_FILL:
			stateString ="NO_FILL";
			break;
		case NOT_AVAILABLE:
			stateString ="NOT_AVAILABLE";
			break;
		case READY:
			stateString ="READY";
			break;
		case WAITING:
			stateString ="WAITING";
			break;
		default:
			stateString ="unknow";
			break;
		}
		
		return stateString;
	}

	@Override
	public boolean couldShow(TGSDKADConfig config) {
		boolean couldShow = false;
		
		// The video type checks defaultZone and the award type checks rewardedVideoZone; any other
		// type logs a warning and returns false.
		switch (config.type) {
		case TGAdType3rdVideo:
			// The placement state is queried and logged only when debugEnv is set.
			if(TGSDK.getInstance().debugEnv){
				TGSDKUtil.debug("UnityAds Video AD "+defaultZone+" State : "+showPlacementState(defaultZone));
			}
			couldShow = UnityAds.isReady(defaultZone);
			break;
		case TGAdType3rdAward:
			if(TGSDK.getInstance().debugEnv){
				TGSDKUtil.debug("UnityAds Reward AD "+rewardedVideoZone+" State : "+showPlacementState(rewardedVideoZone));
			}
			couldShow = UnityAds.isReady(rewardedVideoZone);
			break;
		default:
			TGSDKUtil.warning(name()+" not support ["+config.scene+"] AD type");
			break;
		}

		return couldShow;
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
		// A null argument is ignored here, while the other two setters accept null and so clear
		// their listener.
		if(listener!=null){
			monitorListener = listener;
		}
	}

	@Override
	public void show(Activity activity, TGSDKAD ad, TGSDKADConfig config) {
		
		switch (config.type) {
		case TGAdType3rdVideo:
			// Readiness is checked again at show time; when not ready, onShowFailed is reported
			// instead of calling UnityAds.show.
			if(UnityAds.isReady(defaultZone)){
				UnityAds.show(activity, defaultZone);
			}else{
				if (listener!=null) {
					listener.onShowFailed(name(), "UnityAds AD "+defaultZone+" not ready");
				}		
			}
			break;
		case TGAdType3rdAward:
			if(UnityAds.isReady(rewardedVideoZone)){
				UnityAds.show(activity, rewardedVideoZone);
			}else{
				if (listener!=null) {
					listener.onShowFailed(name(), "UnityAds AD "+rewardedVideoZone+" not ready");
				}		
			}
			break;
		// Unsupported types fail at once through onShowFailed.
		default:
			TGSDKUtil.debug("I am UnityAds, I could to play video ad.");
			if (listener!=null) {
				listener.onShowFailed(name(), "I am UnityAds, I could to play video ad.");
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
	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
			int[] grantResults) {

	}

	@Override
	public void cleanCache() {
		TGSDKUtil.debug(name()+" not support cleanCache");
	}

	@Override
	public void onUnityAdsError(UnityAds.UnityAdsError errorType, String message) {
		String errorStr = "UNKNOW";
		// The same mapped name goes to both onShowFailed and the monitor's onADFetchFailed,
		// whatever stage raised the error.
		switch (errorType) {
		case AD_BLOCKER_DETECTED:
			errorStr = "AD_BLOCKER_DETECTED";
			break;
		case DEVICE_ID_ERROR:
			errorStr = "DEVICE_ID_ERROR";
			break;
		case FILE_IO_ERROR:
			errorStr = "FILE_IO_ERROR";
			break;
		case INIT_SANITY_CHECK_FAIL:
			errorStr = "INIT_SANITY_CHECK_FAIL";
			break;
		case INITIALIZE_FAILED:
			errorStr = "INITIALIZE_FAILED";
			break;
		case INTERNAL_ERROR:
			errorStr = "INTERNAL_ERROR";
			break;
		case NOT_INITIALIZED:
			errorStr = "NOT_INITIALIZED";
			break;
		case SHOW_ERROR:
			errorStr = "SHOW_ERROR";
			break;
		case VIDEO_PLAYER_ERROR:
			errorStr = "VIDEO_PLAYER_ERROR";
			break;
		default:
			errorStr = "UNKNOW";
			break;
		}
		TGSDKUtil.debug("UnityAds onUnityAdsError: "+message+", "+errorStr);
		if (listener!=null) {
			listener.onShowFailed(name(), errorStr);
		}
		if (monitorListener!=null) {
			monitorListener.onADFetchFailed(name(), errorStr);
		}
	}

	@Override
	public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
		// Only COMPLETED counts as rewarded; ERROR, SKIPPED and any other state lead to
		// onADAwardFailed for the reward zone when a reward listener is set.
		boolean completed = false;
		switch (finishState) {
		case COMPLETED:
			TGSDKUtil.debug("UnityAds onUnityAdsFinish: "+placementId+", COMPLETED");
			completed= true;
			break;
		case ERROR:
			TGSDKUtil.debug("UnityAds onUnityAdsFinish: "+placementId+", ERROR");
			break;
		case SKIPPED:
			TGSDKUtil.debug("UnityAds onUnityAdsFinish: "+placementId+", SKIPPED");
			if (monitorListener != null) {
				monitorListener.onADSkip(name());
			}
			break;
		default:
			TGSDKUtil.debug("UnityAds onUnityAdsFinish: "+placementId+", OTHER");
			break;
		}
		// Only the reward zone's finish is an award result; a plain video rewards nothing.
		if(rewardAdListener!=null && rewardedVideoZone.equals(placementId)){
			if (completed) {
				rewardAdListener.onADAwardSuccess(name());
				if (monitorListener != null) {
					monitorListener.onADAward(true, name());
				}
			}else{
				rewardAdListener.onADAwardFailed(name(), "unityads AD not completed");
				if (monitorListener != null) {
					monitorListener.onADAward(false, name());
				}
			}
		}
		// onADComplete and then onADClose are sent for every finish state.
		if (listener!=null) {
			listener.onADComplete(name());
			listener.onADClose(name());
		}
	}

	@Override
	public void onUnityAdsReady(String placementId) {
		TGSDKUtil.debug("UnityAds onUnityAdsReady");
		// The placement id is not passed on, so the preload listener can hear this once for each
		// placement that becomes ready.
		if (preloadListener!=null) {
			preloadListener.onVideoADLoaded(name());
		}
	}

	@Override
	public void onUnityAdsStart(String placementId) {
		TGSDKUtil.debug("UnityAds onUnityAdsStart");
		// Success is reported when playback starts, not when show is called.
		if(listener!=null){
			listener.onShowSuccess(name());
		}
	}
}
