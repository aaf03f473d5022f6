/*
 * Stand-in for Facebook Audience Network's listener events shared by the interstitial and the
 * rewarded video ad (the SDK can't be had here).
 */
package com.facebook.ads;

public interface AdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
