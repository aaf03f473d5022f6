/*
 * Stand-in for Google Mobile Ads' rewarded video ad (the SDK can't be had here; no network): a
 * load with a non-empty unit id makes the ad loaded and calls onRewardedVideoAdLoaded, an empty
 * one calls onRewardedVideoAdFailedToLoad(ERROR_CODE_INVALID_REQUEST). show on a loaded ad calls
 * opened, started, rewarded, then closed, and the ad is no longer loaded. pause and resume write
 * one log line each.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    public static final String TAG = "AdMob";

    private RewardedVideoAdListener listener;
    private boolean loaded = false;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        if (TextUtils.isEmpty(adUnitId)) {
            listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        loaded = true;
        listener.onRewardedVideoAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        listener.onRewarded(new RewardItem());
        listener.onRewardedVideoAdClosed();
    }

    public void pause(Context context) {
        Log.i(TAG, "RewardedVideoAd pause " + context.getClass().getSimpleName());
    }

    public void resume(Context context) {
        Log.i(TAG, "RewardedVideoAd resume " + context.getClass().getSimpleName());
    }
}
