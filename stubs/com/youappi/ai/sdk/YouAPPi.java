/*
 * Stand-in for the YouAPPi ads SDK's entry point (the SDK can't be had here): it keeps the app
 * token given to init and hands out the ad objects for ad unit ids.
 */
package com.youappi.ai.sdk;

import android.content.Context;

import com.youappi.ai.sdk.ads.YAInterstitialAd;
import com.youappi.ai.sdk.ads.YAInterstitialVideoAd;
import com.youappi.ai.sdk.ads.YARewardedVideoAd;

public class YouAPPi {
    private static YouAPPi instance;
    private String token;

    public static void init(Context context, String token) {
        if (instance == null) {
            instance = new YouAPPi();
        }
        instance.token = token;
    }

    public static YouAPPi getInstance() {
        return instance;
    }

    public YAInterstitialAd interstitialAd(String adUnitId) {
        return new YAInterstitialAd(token, adUnitId);
    }

    public YAInterstitialVideoAd interstitialVideoAd(String adUnitId) {
        return new YAInterstitialVideoAd(token, adUnitId);
    }

    public YARewardedVideoAd rewardedVideoAd(String adUnitId) {
        return new YARewardedVideoAd(token, adUnitId);
    }
}
