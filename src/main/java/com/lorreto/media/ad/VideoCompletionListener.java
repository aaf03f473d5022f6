/*
 * Passes the MediaPlayer's end-of-playback event on to the VideoView's completionListener, read at
 * call time so a listener set later still gets it.
 */
package com.lorreto.media.ad;

import android.media.MediaPlayer;

/**
 * Hands the end of playback to the listener set with VideoView.setOnCompletionListener.
 */
final class VideoCompletionListener
        implements MediaPlayer.OnCompletionListener {

    final VideoView videoView;

    VideoCompletionListener(final VideoView videoView) {
        super();
        this.videoView = videoView;
    }

    @Override
    public final void onCompletion(final MediaPlayer mediaPlayer) {
        // With no listener set, completion is silently dropped.
        if (videoView.completionListener != null) {
            videoView.completionListener.onCompletion(mediaPlayer);
        }
    }
}
