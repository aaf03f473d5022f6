/*
 * Stand-in for Google Mobile Ads' entry point (the SDK can't be had here; no network): initialize
 * accepts the app id, and it hands out rewarded video ads.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
