/*
 * Stand-in for the AppLovin SDK's ad click listener (the SDK can't be had here).
 */
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
