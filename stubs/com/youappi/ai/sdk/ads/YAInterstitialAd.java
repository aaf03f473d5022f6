/*
 * Stand-in for the YouAPPi ads SDK's interstitial ad (the SDK can't be had here). load() makes the
 * ad available when the app token and the ad unit id are set, else reports a load failure; show()
 * reports started, then ended, and uses the ad up. The video ads add their events in between.
 */
package com.youappi.ai.sdk.ads;

import android.text.TextUtils;

import com.youappi.ai.sdk.YAErrorCode;

public class YAInterstitialAd {
    private final String token;
    final String adUnitId;
    InterstitialAdListener listener;
    private boolean available;

    public YAInterstitialAd(String token, String adUnitId) {
        this.token = token;
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (TextUtils.isEmpty(token)) {
            listener.onLoadFailure(adUnitId, YAErrorCode.INVALID_TOKEN, null);
        } else if (TextUtils.isEmpty(adUnitId)) {
            listener.onLoadFailure(adUnitId, YAErrorCode.AD_UNIT_INACTIVE, null);
        } else {
            available = true;
            listener.onLoadSuccess(adUnitId);
        }
    }

    public boolean isAvailable() {
        return available;
    }

    public void show() {
        if (!available) {
            listener.onShowFailure(adUnitId, YAErrorCode.NO_LOAD, null);
            return;
        }
        available = false;
        listener.onAdStarted(adUnitId);
        played();
        listener.onAdEnded(adUnitId);
    }

    /** What a played ad reports between started and ended. */
    void played() {
    }

    public interface InterstitialAdListener {
        void onCardShow(String adId);

        void onCardClose(String adId);

        void onCardClick(String adId);

        void onLoadSuccess(String adId);

        void onLoadFailure(String adId, YAErrorCode errorCode, Exception e);

        void onShowFailure(String adId, YAErrorCode errorCode, Exception e);

        void onAdStarted(String adId);

        void onAdEnded(String adId);
    }
}
