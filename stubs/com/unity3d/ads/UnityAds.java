/*
 * Stand-in for the Unity Ads SDK (the SDK can't be had here). No ad server, so no list of the
 * game's placements: after initialize with a game id every placement is ready, and initialize
 * reports that once with onUnityAdsReady (no placement id); an empty game id gives
 * onUnityAdsError. A shown placement starts, then finishes completed; then its next ad is fetched
 * by itself and onUnityAdsReady(placement) reports it. Showing one that is not ready gives
 * onUnityAdsError. Each show writes one log line.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.util.Log;

public class UnityAds {
    public static final String TAG = "UnityAds";

    public enum PlacementState { DISABLED, NO_FILL, NOT_AVAILABLE, READY, WAITING }

    public enum UnityAdsError {
        AD_BLOCKER_DETECTED, DEVICE_ID_ERROR, FILE_IO_ERROR, INIT_SANITY_CHECK_FAIL, INITIALIZE_FAILED,
        INTERNAL_ERROR, NOT_INITIALIZED, SHOW_ERROR, VIDEO_PLAYER_ERROR
    }

    public enum FinishState { COMPLETED, ERROR, SKIPPED }

    private static IUnityAdsListener listener;
    private static boolean initialized = false;

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        initialized = gameId != null && gameId.length() > 0;
        if (initialized) {
            listener.onUnityAdsReady(null);
        } else {
            listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "empty game id");
        }
    }

    public static void setDebugMode(boolean debug) {
    }

    public static PlacementState getPlacementState(String placementId) {
        return isReady(placementId) ? PlacementState.READY : PlacementState.NOT_AVAILABLE;
    }

    public static boolean isReady(String placementId) {
        return initialized;
    }

    public static void show(Activity activity, String placementId) {
        Log.i(TAG, "show " + placementId);
        if (!isReady(placementId)) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId + " not ready");
            return;
        }
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
        listener.onUnityAdsReady(placementId);
    }
}
