package com.lorreto.media.ad;

import android.app.Activity;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

/**
 * The playback controller over a VideoView: a PopupWindow at the video's top showing the playback
 * progress. ControllerHandler drives it: 1 shows the popup, 2 is the progress tick, 3 reveals a view
 * and starts the auto-close timer.
 */
public class AdOverlayView2 extends FrameLayout {

    /** How long a shown controller stays when autoHide is set (ms). */
    private static final int HIDE_DELAY = 3000;

    final Activity activity;
    final ControllerHandler handler = new ControllerHandler(this);
    final ProgressBar progressBar;
    PopupWindow popup;
    /** The player the controller shows and drives (the VideoView). */
    MediaController player;
    View anchorView;
    /** -1: the platform's default popup animation. */
    int animationStyle = -1;
    /** When set, a shown controller hides itself after HIDE_DELAY. */
    boolean autoHide;
    /** Set by the tick once the player no longer plays. */
    boolean finished;

    private final Runnable hider = new Runnable() {
        @Override
        public void run() {
            popup.dismiss();
        }
    };

    /** Started by message 3; when it runs out the controller closes. */
    final CountDownTimer autoCloseTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            hider.run();
        }
    };

    public AdOverlayView2(Activity activity) {
        super(activity);
        this.activity = activity;
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(1000);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        popup = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Hands the controller the player it shows and drives.
     */
    public void setVisibilityListener(MediaController player) {
        this.player = player;
    }

    public void setAnchorView(View view) {
        anchorView = view;
    }

    /**
     * Shows the popup over the anchor (message 1) and starts the progress tick (message 2).
     */
    public void show() {
        handler.sendEmptyMessage(1);
        handler.removeMessages(2);
        handler.sendEmptyMessage(2);
        cancelHide();
        if (autoHide) {
            handler.postDelayed(hider, HIDE_DELAY);
        }
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    /**
     * Keeps a shown controller up: drops a pending auto-hide.
     */
    public void cancelHide() {
        handler.removeCallbacks(hider);
    }

    /**
     * Full screen (no status bar) while the video plays; the status bar comes back on false.
     */
    public void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public void onPlay() {
        player.start();
    }

    public void onPause() {
        player.pause();
    }

    /**
     * The tick's work: moves the progress bar to the player's position and notes whether playback
     * has finished. Returns the position (ms).
     */
    static long getElapsedMs(AdOverlayView2 controller) {
        controller.finished = !controller.player.isPlaying();
        long position = controller.player.getCurrentPosition();
        long duration = controller.player.getDuration();
        if (duration > 0) {
            controller.progressBar.setProgress((int) (1000L * position / duration));
        }
        return position;
    }
}
