/*
 * Stand-in for the AppLovin SDK's settings (the SDK can't be had here): the auto-preload sizes
 * and types are accepted; no ad server is asked, so they change nothing.
 */
package com.applovin.sdk;

public class AppLovinSdkSettings {
    public void setAutoPreloadSizes(String sizes) {
    }

    public void setAutoPreloadTypes(String types) {
    }
}
