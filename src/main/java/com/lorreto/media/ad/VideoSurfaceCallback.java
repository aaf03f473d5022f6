package com.lorreto.media.ad;

import android.view.SurfaceHolder;

/**
 * Gives VideoView its surface holder once the surface exists and opens the video on it.
 */
final class VideoSurfaceCallback
        implements SurfaceHolder.Callback {

    final VideoView videoView;

    VideoSurfaceCallback(final VideoView videoView) {
        super();
        this.videoView = videoView;
    }

    @Override
    public final void surfaceCreated(final SurfaceHolder holder) {
        // openVideo waits for both a URI and this holder.
        videoView.surfaceHolder = holder;
        videoView.openVideo();
    }

    @Override
    public final void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
    }

    @Override
    public final void surfaceDestroyed(final SurfaceHolder holder) {
        // The player cannot draw on a destroyed surface; the next surfaceCreated opens it again.
        videoView.surfaceHolder = null;
        videoView.release();
    }
}
