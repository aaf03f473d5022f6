/*
 * Stand-in for Facebook Audience Network's settings (the SDK can't be had here): the set of test
 * devices. No ad server is asked, so the set changes nothing else.
 */
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public class AdSettings {
    private static final Set<String> testDevices = new HashSet<String>();

    public static void addTestDevice(String hashedId) {
        testDevices.add(hashedId);
    }

    public static void clearTestDevices() {
        testDevices.clear();
    }
}
