/*
 * Handles a MediaPlayer error for the owning VideoView. It puts both current and target state into
 * STATE_ERROR, clears autoStart, takes the controller out of fullscreen and notifies the view's
 * playback error listener. On an IO extra code it also saves the position and keeps the controller
 * on screen. It then releases the player and returns true.
 */
package com.lorreto.media.ad;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.lorreto.media.util.DensityUtils;

final class VideoErrorListener
        implements MediaPlayer.OnErrorListener {

    final VideoView videoView;

    VideoErrorListener(final VideoView videoView) {
        super();
        this.videoView = videoView;
    }

    @Override
    public final boolean onError(final MediaPlayer mediaPlayer, final int what, final int extra) {
        // release() at the end resets both states to STATE_IDLE whenever a player still exists, so
        // STATE_ERROR only survives here when mediaPlayer is already null.
        videoView.currentState = VideoView.STATE_ERROR;
        videoView.targetState = VideoView.STATE_ERROR;
        videoView.autoStart = false;
        if (videoView.mediaController != null) {
            videoView.mediaController.setFullscreen(false);
        }
        if (videoView.seekListener != null) {

        }
        if (videoView.errorListener != null) {
            videoView.errorListener.onError();
        }
        // On extra code MEDIA_ERROR_IO the position is saved so playback can resume there, and the
        // controller stays visible with its auto-hide cancelled.
        if (extra == MediaPlayer.MEDIA_ERROR_IO) {
            // Read before release() drops the player; VideoPreparedListener seeks to this saved
            // value after the next successful prepare.
            videoView.seekPosition = mediaPlayer.getCurrentPosition();
            if (videoView.mediaController != null) {
                if (!videoView.mediaController.isShowing()) {
                    videoView.mediaController.show();
                }
                videoView.mediaController.cancelHide();
            }
            // errorListener has already been notified above; the branches only add a toast.
            Toast.makeText(videoView.context, DensityUtils.getString("VIDEOVIEW_ERROR_NO_NET"), Toast.LENGTH_SHORT).show();
        } else if (videoView.showErrorToast && videoView.surfaceHolder != null) {
            // The generic toast needs both the flag and a live surface holder; the IO toast above
            // ignores the flag.
            Toast.makeText(videoView.context, DensityUtils.getString("VIDEOVIEW_ERROR_UNKNOWN"), Toast.LENGTH_SHORT).show();
        }
        videoView.release();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }
}
