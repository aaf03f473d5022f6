/*
 * Stand-in for the ZPLAY playable ads SDK's play listener (the SDK can't be had here).
 */
package com.playableads;

public interface PlayLoadingListener {
    void onVideoStart();

    void onVideoFinished();

    void playableAdsIncentive();

    void onLandingPageInstallBtnClicked();

    void onAdClosed();

    void onAdsError(int errorCode, String message);
}
