/*
 * Stand-in for the AdColony SDK's entry point (the SDK can't be had here; no network). configure
 * makes each zone available when the app id and the zone id are non-empty, and unavailable
 * otherwise; a listener added later is told each zone's availability. A shown ad makes its zone
 * unavailable, then the zone's next ad, fetched as the SDK does, makes it available again; the
 * listeners are told each change. pause and resume write one log line each.
 */
package com.jirbo.adcolony;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdColony {
    public static final String TAG = "AdColony";

    private static final Map<String, Boolean> zones = new LinkedHashMap<String, Boolean>();
    private static final List<AdColonyAdAvailabilityListener> availabilityListeners = new ArrayList<AdColonyAdAvailabilityListener>();
    private static final List<AdColonyV4VCListener> v4vcListeners = new ArrayList<AdColonyV4VCListener>();

    /**
     * Starts a new session: the zones of an earlier configure and their listeners are dropped.
     */
    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        zones.clear();
        availabilityListeners.clear();
        v4vcListeners.clear();
        for (String zoneId : zoneIds) {
            zones.put(zoneId, !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(zoneId));
        }
    }

    public static void addAdAvailabilityListener(AdColonyAdAvailabilityListener listener) {
        availabilityListeners.add(listener);
        for (Map.Entry<String, Boolean> zone : zones.entrySet()) {
            listener.onAdColonyAdAvailabilityChange(zone.getValue(), zone.getKey());
        }
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        v4vcListeners.add(listener);
    }

    public static void pause() {
        Log.i(TAG, "AdColony pause");
    }

    public static void resume(Activity activity) {
        Log.i(TAG, "AdColony resume " + activity.getClass().getSimpleName());
    }

    static boolean isAvailable(String zoneId) {
        return Boolean.TRUE.equals(zones.get(zoneId));
    }

    /**
     * The zone's ad has been used: the zone turns unavailable, then available with its next ad;
     * the listeners are told each change.
     */
    static void used(String zoneId) {
        for (boolean available : new boolean[]{false, true}) {
            zones.put(zoneId, available);
            for (AdColonyAdAvailabilityListener listener : new ArrayList<AdColonyAdAvailabilityListener>(availabilityListeners)) {
                listener.onAdColonyAdAvailabilityChange(available, zoneId);
            }
        }
    }

    static void reward(String zoneId) {
        for (AdColonyV4VCListener listener : new ArrayList<AdColonyV4VCListener>(v4vcListeners)) {
            listener.onAdColonyV4VCReward(new AdColonyV4VCReward(zoneId, true));
        }
    }
}
