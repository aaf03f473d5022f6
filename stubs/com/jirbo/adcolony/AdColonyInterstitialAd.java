/*
 * Stand-in for the AdColony SDK's interstitial ad (the SDK can't be had here): an AdColonyAd
 * of one zone.
 */
package com.jirbo.adcolony;

public class AdColonyInterstitialAd extends AdColonyAd {
    public AdColonyInterstitialAd(String zoneId) {
        super(zoneId);
    }

    public AdColonyInterstitialAd withListener(AdColonyAdListener listener) {
        this.listener = listener;
        return this;
    }
}
