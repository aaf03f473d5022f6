/*
 * Stand-in for what the Appnext SDK's ads have in common (the SDK can't be had here; no network):
 * loadAd with a non-empty placement id makes the ad loaded and calls adLoaded, an empty one calls
 * adError. showAd on a loaded ad: opened, then what the ad plays, then closed, and the ad is no
 * longer loaded; on an ad that is not loaded it calls adError.
 */
package com.appnext.core;

import android.content.Context;
import android.text.TextUtils;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

public abstract class BaseAd {
    private final String placementId;
    private OnAdClicked onAdClicked;
    private OnAdClosed onAdClosed;
    private OnAdError onAdError;
    private OnAdLoaded onAdLoaded;
    private OnAdOpened onAdOpened;
    private boolean loaded = false;

    protected BaseAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setOnAdClickedCallback(OnAdClicked callback) {
        this.onAdClicked = callback;
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        this.onAdClosed = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        this.onAdError = callback;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        this.onAdLoaded = callback;
    }

    public void setOnAdOpenedCallback(OnAdOpened callback) {
        this.onAdOpened = callback;
    }

    public void loadAd() {
        if (TextUtils.isEmpty(placementId)) {
            onAdError.adError("no placement id");
            return;
        }
        loaded = true;
        onAdLoaded.adLoaded(placementId);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void showAd() {
        if (!loaded) {
            onAdError.adError("ad not loaded");
            return;
        }
        loaded = false;
        onAdOpened.adOpened();
        played();
        onAdClosed.onAdClosed();
    }

    /**
     * Called once the ad has played, before it closes.
     */
    protected void played() {
    }
}
