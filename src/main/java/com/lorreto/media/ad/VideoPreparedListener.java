/*
 * Runs once the MediaPlayer is prepared: marks the VideoView STATE_PREPARED, forwards the event to
 * any client OnPreparedListener, enables the controller and records the video size, then starts
 * playback and applies any seek that was parked while the player was not playable.
 */
package com.lorreto.media.ad;

import android.media.MediaPlayer;

final class VideoPreparedListener
        implements MediaPlayer.OnPreparedListener {

    final VideoView videoView;

    VideoPreparedListener(final VideoView videoView) {
        super();
        this.videoView = videoView;
    }

    @Override
    public final void onPrepared(final MediaPlayer mediaPlayer) {
        if (videoView.prepareListener != null) {

        }
        videoView.currentState = VideoView.STATE_PREPARED;
        videoView.autoStart = false;
        if (videoView.preparedListener != null) {
            videoView.preparedListener.onPrepared(videoView.mediaPlayer);
        }
        if (videoView.mediaController != null) {
            videoView.mediaController.setEnabled(true);
        }
        if (videoView.seekListener != null) {

        }
        videoView.videoWidth = mediaPlayer.getVideoWidth();
        videoView.videoHeight = mediaPlayer.getVideoHeight();
        // STATE_PREPARED counts as a playback state, so start() calls mediaPlayer.start() and
        // moves to STATE_PLAYING instead of reopening the video.
        videoView.start();
        final int seekPosition = (int) videoView.seekPosition;
        // The seek runs after start(), so seekTo sees a playable player, applies it and clears
        // seekPosition to 0; a saved 15000 ms is therefore applied only once.
        if (seekPosition != 0) {
            videoView.seekTo(seekPosition);
        }
    }
}
