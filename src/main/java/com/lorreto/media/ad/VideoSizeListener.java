package com.lorreto.media.ad;

import android.media.MediaPlayer;

/**
 * Keeps the video size that the player reports, for VideoView.onMeasure.
 */
final class VideoSizeListener
        implements MediaPlayer.OnVideoSizeChangedListener {

    final VideoView videoView;

    VideoSizeListener(final VideoView videoView) {
        super();
        this.videoView = videoView;
    }

    @Override
    public final void onVideoSizeChanged(final MediaPlayer mediaPlayer, final int width, final int height) {
        videoView.videoWidth = width;
        videoView.videoHeight = height;
        // onMeasure fits the view to the new size.
        videoView.requestLayout();
    }
}
