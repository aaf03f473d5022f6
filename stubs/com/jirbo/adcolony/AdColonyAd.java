/*
 * Stand-in for the AdColony SDK's ad (the SDK can't be had here): show plays the zone's ad when
 * the zone is available (started, then the subclass's result, then attempt finished) and makes
 * the zone unavailable; on an unavailable zone the attempt finishes unshown (cancelled).
 */
package com.jirbo.adcolony;

public abstract class AdColonyAd {
    final String zoneId;
    AdColonyAdListener listener;
    private boolean shown = false;

    AdColonyAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneID() {
        return zoneId;
    }

    public boolean canceled() {
        return !shown;
    }

    /**
     * No user watches the stand-in's ads, so none is skipped.
     */
    public boolean skipped() {
        return false;
    }

    public boolean shown() {
        return shown;
    }

    public void show() {
        shown = AdColony.isAvailable(zoneId);
        if (shown && listener != null) {
            listener.onAdColonyAdStarted(this);
        }
        if (shown) {
            played();
        }
        if (listener != null) {
            listener.onAdColonyAdAttemptFinished(this);
        }
        if (shown) {
            AdColony.used(zoneId);
        }
    }

    /**
     * Called once the ad has played, before the attempt finishes.
     */
    void played() {
    }
}
