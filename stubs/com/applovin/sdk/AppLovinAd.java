/*
 * Stand-in for the AppLovin SDK's ad (the SDK can't be had here): each loaded ad gets the next id
 * number.
 */
package com.applovin.sdk;

public class AppLovinAd {
    private static long lastId = 0;

    private final long adIdNumber = ++lastId;

    public long getAdIdNumber() {
        return adIdNumber;
    }
}
