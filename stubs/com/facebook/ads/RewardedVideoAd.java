/*
 * Stand-in for Facebook Audience Network's rewarded video ad (the SDK can't be had here). No ad
 * server: loading with a placement id makes the ad ready and tells the listener onAdLoaded, an
 * empty id gives onError. A shown ad logs its impression, completes, closes, and is no longer
 * loaded.
 */
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded = false;

    public RewardedVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (placementId == null || placementId.length() == 0) {
            listener.onError(this, new AdError(1, "empty placement id"));
            return;
        }
        loaded = true;
        listener.onAdLoaded(this);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Frees the ad: it is no longer loaded. */
    public void destroy() {
        loaded = false;
    }

    /**
     * Returns false when no ad is loaded.
     */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        listener.onLoggingImpression(this);
        listener.onRewardedVideoCompleted();
        listener.onRewardedVideoClosed();
        return true;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }
}
