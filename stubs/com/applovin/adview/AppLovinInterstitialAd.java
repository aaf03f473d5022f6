/*
 * Stand-in for the AppLovin SDK's interstitial factory (the SDK can't be had here): it creates
 * the interstitial dialog of an sdk.
 */
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog(sdk);
    }
}
