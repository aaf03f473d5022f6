/*
 * Stand-in for the Lanmei video SDK's readiness listener (the SDK can't be had here).
 */
package com.lm.listener;

public interface OnReadyListenner {
    void onIsReady();

    void onNotReady(String reason);
}
