package com.lorreto.media.ad;

import android.media.MediaPlayer;

/**
 * Seek completion: nothing in the view waits for it.
 */
final class VideoSeekCompleteListener
        implements MediaPlayer.OnSeekCompleteListener {

    final VideoView videoView;

    VideoSeekCompleteListener(final VideoView videoView) {
        super();
        this.videoView = videoView;
    }

    @Override
    public final void onSeekComplete(final MediaPlayer mediaPlayer) {
    }
}
