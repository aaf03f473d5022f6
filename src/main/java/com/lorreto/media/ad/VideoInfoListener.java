package com.lorreto.media.ad;

import android.media.MediaPlayer;

/**
 * Player info (buffering, rendering start): the view leaves it to the player.
 */
final class VideoInfoListener
        implements MediaPlayer.OnInfoListener {

    final VideoView videoView;

    VideoInfoListener(final VideoView videoView) {
        super();
        this.videoView = videoView;
    }

    @Override
    public final boolean onInfo(final MediaPlayer mediaPlayer, final int what, final int extra) {
        // Not handled: the player keeps its default behaviour.
        return false;
    }
}
