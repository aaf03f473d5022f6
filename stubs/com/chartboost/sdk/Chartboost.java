/*
 * Stand-in for the Chartboost SDK's entry point (the SDK can't be had here; no network). Caching
 * a location after a start with a non-empty app id and signature makes it cached and calls the
 * delegate's didCache…, otherwise didFailToLoad…(NOT_STARTED). Showing a cached location:
 * displayed, (rewarded videos: completed), dismissed, then closed, and it is no longer cached.
 * The lifecycle calls write one log line each.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    public static final String TAG = "Chartboost";

    /**
     * The reward a completed rewarded video reports.
     */
    private static final int REWARD = 1;

    private static boolean started = false;
    private static ChartboostDelegate delegate = new ChartboostDelegate();
    private static final Set<String> interstitials = new HashSet<String>();
    private static final Set<String> rewardedVideos = new HashSet<String>();

    /**
     * Starts a new session: what an earlier start cached is dropped.
     */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        started = !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSignature);
        interstitials.clear();
        rewardedVideos.clear();
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void setAutoCacheAds(boolean autoCache) {
    }

    public static void onCreate(Activity activity) {
        Log.i(TAG, "Chartboost onCreate " + activity.getClass().getSimpleName());
    }

    public static void onStart(Activity activity) {
        Log.i(TAG, "Chartboost onStart " + activity.getClass().getSimpleName());
    }

    public static void onStop(Activity activity) {
        Log.i(TAG, "Chartboost onStop " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "Chartboost onPause " + activity.getClass().getSimpleName());
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "Chartboost onResume " + activity.getClass().getSimpleName());
    }

    /**
     * Returns true when an impression on screen took the back press; the stand-in's impressions
     * close before show returns, so there is none.
     */
    public static boolean onBackPressed() {
        Log.i(TAG, "Chartboost onBackPressed");
        return false;
    }

    public static void cacheInterstitial(String location) {
        if (!started) {
            delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NOT_STARTED);
            return;
        }
        interstitials.add(location);
        delegate.didCacheInterstitial(location);
    }

    public static void cacheRewardedVideo(String location) {
        if (!started) {
            delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NOT_STARTED);
            return;
        }
        rewardedVideos.add(location);
        delegate.didCacheRewardedVideo(location);
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    public static void showInterstitial(String location) {
        if (!interstitials.remove(location)) {
            return;
        }
        delegate.didDisplayInterstitial(location);
        delegate.didDismissInterstitial(location);
        delegate.didCloseInterstitial(location);
    }

    public static void showRewardedVideo(String location) {
        if (!rewardedVideos.remove(location)) {
            return;
        }
        delegate.didDisplayRewardedVideo(location);
        delegate.didCompleteRewardedVideo(location, REWARD);
        delegate.didDismissRewardedVideo(location);
        delegate.didCloseRewardedVideo(location);
    }
}
