/*
 * Stand-in for Facebook Audience Network's settings (the SDK can't be had here): test devices are
 * accepted; no ad server is asked, so they change nothing.
 */
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String hashedId) {
    }

    public static void clearTestDevices() {
    }
}
