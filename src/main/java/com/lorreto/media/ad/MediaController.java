package com.lorreto.media.ad;

/**
 * The player as its controller sees it: VideoView implements it, PlaybackController reads the
 * position for its progress and starts or pauses playback.
 */
public interface MediaController {

    long getDuration();

    long getCurrentPosition();

    boolean isPlaying();

    void start();

    void pause();
}
