/*
 * Takes the MediaPlayer's buffering updates for a VideoView and ends there: the callback body is
 * empty, so the percent has no effect.
 */
package com.lorreto.media.ad;

import android.media.MediaPlayer;

/**
 * Buffering progress: the view shows none.
 */
final class VideoBufferingListener
        implements MediaPlayer.OnBufferingUpdateListener {

    final VideoView videoView;

    VideoBufferingListener(final VideoView videoView) {
        super();
        this.videoView = videoView;
    }

    @Override
    public final void onBufferingUpdate(final MediaPlayer mediaPlayer, final int percent) {
    }
}
