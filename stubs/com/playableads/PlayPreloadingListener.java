/*
 * Stand-in for the ZPLAY playable ads SDK's request listener (the SDK can't be had here).
 */
package com.playableads;

public interface PlayPreloadingListener {
    void onLoadFinished();

    void onLoadFailed(int errorCode, String message);
}
