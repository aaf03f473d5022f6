package com.lorreto.media.listener;

/**
 * Told by VideoView when the player reports an error.
 */
public interface OnPlaybackErrorListener {

    void onError();
}
