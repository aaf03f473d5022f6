/*
 * Stand-in for the YouAPPi ads SDK's rewarded video ad (the SDK can't be had here): a video ad
 * whose show reports the reward after the video's end.
 */
package com.youappi.ai.sdk.ads;

public class YARewardedVideoAd extends YAInterstitialVideoAd {

    public YARewardedVideoAd(String token, String adUnitId) {
        super(token, adUnitId);
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    void played() {
        super.played();
        ((RewardedVideoAdListener) listener).onRewarded(adUnitId);
    }

    public interface RewardedVideoAdListener extends InterstitialVideoAdListener {
        void onRewarded(String adId);
    }
}
