/*
 * Stand-in for the AppLovin SDK's settings (the SDK can't be had here): the auto-preload sizes
 * and types.
 */
package com.applovin.sdk;

public class AppLovinSdkSettings {
    private String autoPreloadSizes;
    private String autoPreloadTypes;

    public void setAutoPreloadSizes(String sizes) {
        this.autoPreloadSizes = sizes;
    }

    public void setAutoPreloadTypes(String types) {
        this.autoPreloadTypes = types;
    }
}
