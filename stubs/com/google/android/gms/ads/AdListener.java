/*
 * Stand-in for Google Mobile Ads' interstitial listener (the SDK can't be had here): empty hooks
 * that a subclass overrides.
 */
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
