/*
 * Stand-in for Facebook Audience Network's rewarded video listener (the SDK can't be had here).
 */
package com.facebook.ads;

public interface RewardedVideoAdListener extends AdListener {
    void onRewardedVideoCompleted();

    void onRewardedVideoClosed();
}
