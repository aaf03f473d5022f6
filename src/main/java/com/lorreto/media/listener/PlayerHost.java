package com.lorreto.media.listener;

/**
 * The ad screen as the controller (PlaybackController) sees it: told the playback progress on each
 * tick.
 */
public interface PlayerHost {

    void onProgress(long position, long duration);
}
