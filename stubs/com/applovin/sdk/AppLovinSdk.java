/*
 * Stand-in for the AppLovin SDK's instance (the SDK can't be had here; no network): it keeps the
 * sdk key; ads load through it only when the key is non-empty.
 */
package com.applovin.sdk;

import android.content.Context;
import android.text.TextUtils;

public class AppLovinSdk {
    /**
     * The error code of a load without an sdk key.
     */
    private static final int FAILED_NO_SDK_KEY = -1;

    private String sdkKey;

    private AppLovinSdk(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        return new AppLovinSdk(sdkKey);
    }

    public void initialize(String sdkKey, AppLovinSdkSettings settings, Context context) {
        this.sdkKey = sdkKey;
    }

    /**
     * Loads an ad for the stand-in's ads: the listener gets a new ad, or, without an sdk key,
     * failedToReceiveAd(FAILED_NO_SDK_KEY).
     */
    public void load(AppLovinAdLoadListener listener) {
        if (TextUtils.isEmpty(sdkKey)) {
            listener.failedToReceiveAd(FAILED_NO_SDK_KEY);
        } else {
            listener.adReceived(new AppLovinAd());
        }
    }
}
