/*
 * Stand-in for the AdColony SDK's rewarded (V4VC) ad (the SDK can't be had here): an AdColonyAd
 * whose played ad gives the V4VC listeners a successful reward.
 */
package com.jirbo.adcolony;

public class AdColonyV4VCAd extends AdColonyAd {
    public AdColonyV4VCAd(String zoneId) {
        super(zoneId);
    }

    public AdColonyV4VCAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    void played() {
        AdColony.reward(zoneId);
    }
}
