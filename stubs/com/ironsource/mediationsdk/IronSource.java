/*
 * Stand-in for the ironSource mediation SDK (the SDK can't be had here). No ad server: init with
 * an app key makes the rewarded video available, an empty key leaves it unavailable; an
 * interstitial loads only after init with a key, else its load fails. A shown ad opens, plays
 * (the rewarded one rewards), then closes, and is no longer ready; then the next rewarded video is
 * fetched by itself and reported available again. Showing an ad that is not ready reports a show
 * failure. Each show and the activity's pause and resume write one log line.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

public class IronSource {
    public static final String TAG = "IronSource";

    private static String appKey;
    private static RewardedVideoListener rewardedVideoListener;
    private static InterstitialListener interstitialListener;
    private static boolean interstitialReady = false;
    private static boolean rewardedVideoAvailable = false;

    /**
     * There is no advertising-id service here: the device's Android id stands in for it.
     */
    public static String getAdvertiserId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void setUserId(String id) {
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * Init again with the same key keeps the loaded interstitial; another key starts anew.
     */
    public static void init(Activity activity, String key) {
        if (!TextUtils.equals(key, appKey)) {
            interstitialReady = false;
        }
        appKey = key;
        rewardedVideoAvailable = key != null && key.length() > 0;
        if (rewardedVideoListener != null) {
            rewardedVideoListener.onRewardedVideoAvailabilityChanged(rewardedVideoAvailable);
        }
    }

    public static void loadInterstitial() {
        if (appKey == null || appKey.length() == 0) {
            interstitialListener.onInterstitialAdLoadFailed(new IronSourceError("not initialized with an app key"));
            return;
        }
        interstitialReady = true;
        interstitialListener.onInterstitialAdReady();
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showInterstitial() {
        showInterstitial(null);
    }

    public static void showInterstitial(String placementName) {
        Log.i(TAG, "showInterstitial " + placementName);
        if (!interstitialReady) {
            interstitialListener.onInterstitialAdShowFailed(new IronSourceError("interstitial not ready"));
            return;
        }
        interstitialReady = false;
        interstitialListener.onInterstitialAdOpened();
        interstitialListener.onInterstitialAdShowSucceeded();
        interstitialListener.onInterstitialAdClosed();
    }

    public static void showRewardedVideo() {
        showRewardedVideo(null);
    }

    public static void showRewardedVideo(String placementName) {
        Log.i(TAG, "showRewardedVideo " + placementName);
        if (!rewardedVideoAvailable) {
            rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError("rewarded video not available"));
            return;
        }
        rewardedVideoAvailable = false;
        rewardedVideoListener.onRewardedVideoAdOpened();
        rewardedVideoListener.onRewardedVideoAdStarted();
        rewardedVideoListener.onRewardedVideoAdEnded();
        rewardedVideoListener.onRewardedVideoAdRewarded(new Placement(placementName));
        rewardedVideoListener.onRewardedVideoAdClosed();
        rewardedVideoAvailable = true;
        rewardedVideoListener.onRewardedVideoAvailabilityChanged(true);
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity.getClass().getName());
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity.getClass().getName());
    }
}
