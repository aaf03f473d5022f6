/*
 * Stand-in for the AppLovin SDK's ad display listener (the SDK can't be had here).
 */
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
