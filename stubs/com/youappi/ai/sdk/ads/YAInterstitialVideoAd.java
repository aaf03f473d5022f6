/*
 * Stand-in for the YouAPPi ads SDK's interstitial video ad (the SDK can't be had here): an
 * interstitial whose show also reports the video's start and end.
 */
package com.youappi.ai.sdk.ads;

public class YAInterstitialVideoAd extends YAInterstitialAd {

    public YAInterstitialVideoAd(String token, String adUnitId) {
        super(token, adUnitId);
    }

    public void setInterstitialVideoAdListener(InterstitialVideoAdListener listener) {
        this.listener = listener;
    }

    @Override
    void played() {
        ((InterstitialVideoAdListener) listener).onVideoStart(adUnitId);
        ((InterstitialVideoAdListener) listener).onVideoEnd(adUnitId);
    }

    public interface InterstitialVideoAdListener extends InterstitialAdListener {
        void onVideoStart(String adId);

        void onVideoEnd(String adId);

        void onVideoSkipped(String adId, int position);
    }
}
