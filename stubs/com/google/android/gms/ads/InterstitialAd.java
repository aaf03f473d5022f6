/*
 * Stand-in for Google Mobile Ads' interstitial ad (the SDK can't be had here; no network): a load
 * with a non-empty unit id makes the ad loaded and calls onAdLoaded, an empty one calls
 * onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST). show on a loaded ad calls onAdOpened, then
 * onAdClosed, and the ad is no longer loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener = new AdListener();
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (TextUtils.isEmpty(adUnitId)) {
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }
        loaded = true;
        listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
