/*
 * Adapts Leadbolt's AppTracker SDK to the host ad interface, and the adapter is itself
 * AppTracker's module listener. The first preload starts one AppTracker session, with hasInited
 * guarding it, and each preload caches the "reward" or "inapp" module for the config's type.
 * couldShow and show map the award type to "reward" and the pop and CP types to "inapp"; any other
 * type is never ready. The setters ignore null, so a listener set earlier stays in place. The
 * module callbacks turn completion, clicks, load and failure events into calls on those stored
 * host listeners.
 */
package com.ixderia.sgsdk.adsdk;

import android.app.Activity;
import android.content.Intent;

import com.apptracker.android.listener.AppModuleListener;
import com.apptracker.android.track.AppTracker;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGADMonitorListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.ixderia.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;

public final class TGSDKADLeadbolt extends TGSDKADLeadboltVersion implements AppModuleListener {

    /**
     * The setters and preload never overwrite these listener fields with null, so each keeps its
     * last non-null value.
     */
    private ITGADListener listener = null;
    private ITGPreloadListener preloadListener = null;
    private ITGRewardVideoADListener rewardAdListener = null;
    private ITGADMonitorListener monitorListener = null;
    /**
     * This flag makes setModuleListener and startSession run only on the first preload call; later
     * calls only cache modules.
     */
    private boolean hasInited = false;

    @Override
    public void init(final TGSDKAD tgsdkAD) {

    }


    @Override
    public boolean checkParams(TGSDKAD tgsdkAD) {
        return TGSDKADSDKFactory.checkADSDKParams(name(), "LeadboltAppKey") && checkADSDK(tgsdkAD);
    }

    @Override
    public boolean checkADSDK(TGSDKAD tgsdkAD) {
        return TGSDKADSDKFactory.checkADSDKActivity(name(), "com.apptracker.android.module.AppModuleActivity");
    }

    @Override
    public String name() {
        return "leadbolt";
    }

    @Override
    public String platformId() {
        return "12";
    }


    @Override
    public void preload(final Activity activity, final TGSDKAD tgsdkAD, TGSDKADConfig tgsdkadConfig, final ITGPreloadListener itgPreloadListener) {
        if (itgPreloadListener != null) {
            this.preloadListener = itgPreloadListener;
        }
        if (!hasInited) {
            hasInited = true;
            // The module listener is registered before the session starts, so cache callbacks
            // caused by startup reach this object.
            AppTracker.setModuleListener(this);
            final String leadboltAppKey = tgsdkAD.getFromSGPROMO("LeadboltAppKey");
            AppTracker.startSession(activity, leadboltAppKey, AppTracker.ENABLE_AUTO_CACHE);
        }
        // Types other than award, pop and CP fall to default, which caches nothing.
        switch (tgsdkadConfig.type) {
            case TGAdType3rdAward:
                AppTracker.loadModuleToCache(activity, "reward");
                break;
            case TGAdType3rdPop:
            case TGAdType3rdCP:
                AppTracker.loadModuleToCache(activity, "inapp");
                break;
            default:
                break;
        }
    }

    @Override
    public void reloadAd(Activity activity, TGSDKAD tgsdkAD) {
        // Both modules are refilled whatever type the caller uses; a module that is already ready
        // is skipped.
        if (!AppTracker.isAdReady("reward")) {
            AppTracker.loadModuleToCache(activity, "reward");
        }

        if (!AppTracker.isAdReady("inapp")) {
            AppTracker.loadModuleToCache(activity, "inapp");
        }
    }

    @Override
    public boolean couldShow(TGSDKADConfig tgsdkadConfig) {
        // Only award, pop and CP can return true; every other type stays false.
        boolean couldShow = false;
        switch (tgsdkadConfig.type) {
            case TGAdType3rdAward:
                couldShow = AppTracker.isAdReady("reward");
                break;
            case TGAdType3rdPop:
            case TGAdType3rdCP:
                couldShow = AppTracker.isAdReady("inapp");
                break;
            default:
                break;
        }
        return couldShow;
    }

    @Override
    public void setADListener(ITGADListener itgadListener) {
        if (itgadListener != null) {
            this.listener = itgadListener;
        }
    }

    @Override
    public void setRewardVideoADListener(ITGRewardVideoADListener rewardVideoADListener) {
        if (rewardVideoADListener != null) {
            this.rewardAdListener = rewardVideoADListener;
        }
    }

    @Override
    public void setADMonitorListener(ITGADMonitorListener monitorListener) {
        if (monitorListener != null) {
            this.monitorListener = monitorListener;
        }
    }

    @Override
    public void show(final Activity activity, final TGSDKAD tgsdkAD, TGSDKADConfig tgsdkadConfig) {
        if (couldShow(tgsdkadConfig)) {
            switch (tgsdkadConfig.type) {
                case TGAdType3rdAward:
                    // Show uses loadModule with the same module name that preload cached for this
                    // type.
                    AppTracker.loadModule(activity, "reward");
                    break;
                case TGAdType3rdPop:
                case TGAdType3rdCP:
                    AppTracker.loadModule(activity, "inapp");
                    break;
                default:
                    break;
            }
        } else {
            // Unlike a successful show, the not-ready path tells the host at once through
            // onShowFailed.
            if (listener != null) {
                listener.onShowFailed(name(), "Leadbolt not ready");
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
    public void onPause(final Activity activity) {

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

    @Override
    public void cleanCache() {
        TGSDKUtil.debug(name() + " not support cleanCache");
    }


    @Override
    public void onModuleCached(String module) {
        TGSDKUtil.debug("Leadbolt onModuleCached: " + module);
        if (preloadListener != null) {
            // Any cached module is reported as a video ad load, including "inapp"; for example,
            // caching "inapp" still calls onVideoADLoaded.
            preloadListener.onVideoADLoaded(name());
        }
    }

    @Override
    public void onModuleClicked(String module) {
        TGSDKUtil.debug("Leadbolt onModuleClicked: " + module);
        if (listener != null) {
            listener.onADClick(name());
        }
    }

    @Override
    public void onModuleClosed(String module, boolean completed) {
        // Listeners are notified in this order: reward listener, then monitor, then ad listener.
        // For example, completed=false gives onADAwardFailed, then onADAward(false), then
        // onADClose, with no onADComplete.
        TGSDKUtil.debug("Leadbolt onModuleClosed: " + module);
        if (rewardAdListener != null) {
            if (completed) {
                rewardAdListener.onADAwardSuccess(name());
            } else {
                rewardAdListener.onADAwardFailed(name(), "Leadbolt AD not completed");
            }
        }
        if (monitorListener != null) {
            if (completed) {
                monitorListener.onADAward(true, name());
            } else {
                monitorListener.onADAward(false, name());
            }
        }

        if (listener != null) {
            if (completed) {
                listener.onADComplete(name());
            }
            // Close is reported whether or not the module was completed, after any onADComplete.
            listener.onADClose(name());
        }
    }

    @Override
    public void onModuleFailed(String module, String message, boolean criticalError) {
        // For example, module "reward" with criticalError true gives the text "Leadbolt
        // onModuleFailed: reward, true", which goes to the monitor as the fetch failure reason.
        String errorStr = "Leadbolt onModuleFailed: " + module + ", " + criticalError;
        TGSDKUtil.debug(errorStr);
        if (monitorListener != null) {
            monitorListener.onADFetchFailed(name(), errorStr);
        }
    }

    @Override
    public void onModuleLoaded(String module) {
        // A loaded module is treated as a successful show for the host's ad listener.
        TGSDKUtil.debug("Leadbolt onModuleLoaded: " + module);
        if (listener != null) {
            listener.onShowSuccess(name());
        }
    }

}
