/*
 * Stand-in for the AdColony SDK's zone availability listener (the SDK can't be had here).
 */
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {
    void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
