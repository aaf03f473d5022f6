/*
 * Stand-in for the Lanmei video SDK's play listener (the SDK can't be had here): the events a
 * played video reports.
 */
package com.lm.listener;

public interface OnPlayListenner {
    void onPlayFinish();

    void onPlayFail(String errorMessage);

    void onDownloadAction();

    void onVideoDetailClose();
}
