package com.lorreto.media.listener;

/**
 * Registered on VideoView for the player's status; the view calls none of its methods.
 */
public interface OnStatusListener {

    void onPlayStateChanged(boolean playing);
}
