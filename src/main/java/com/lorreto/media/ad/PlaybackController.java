package com.lorreto.media.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorreto.media.listener.PlayerHost;
import com.lorreto.media.util.PlaybackSettings;

/**
 * The playback controller over a VideoView: a PopupWindow at the video's top showing the playback
 * progress. ControllerHandler drives it: 1 shows the popup, 2 is the progress tick, 3 reveals a view
 * and starts the auto-close timer.
 */
public class PlaybackController extends FrameLayout {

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

    /** The ad screen: the close control asks it to exit, the auto-close timer closes the ad. */
    KeyListener keyListener;
    AdController adController;
    /** Told the progress on each tick. */
    PlayerHost playerHost;
    /** Sound on or off; the sound control switches it. The ad screen saves it on stop. */
    public boolean soundSetting;
    final TextView soundView;
    /** Shown by message 3 once playback is over. */
    final TextView closeView;
    int style;
    int videoWidth;
    int videoHeight;
    /** The ad's length (s). */
    int duration;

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
            if (adController != null) {
                adController.closeAd();
            }
        }
    };

    public PlaybackController(Activity activity) {
        super(activity);
        this.activity = activity;
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(1000);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        popup = new PopupWindow(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        soundSetting = PlaybackSettings.getSoundSetting(activity);
        soundView = control(Gravity.START);
        soundView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                soundSetting = !soundSetting;
                applySound();
            }
        });
        applySound();
        closeView = control(Gravity.END);
        closeView.setText("X");
        closeView.setVisibility(GONE);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                keyListener.requestExit();
            }
        });
    }

    private TextView control(int gravity) {
        TextView control = new TextView(activity);
        control.setTextColor(Color.WHITE);
        control.setPadding(24, 24, 24, 24);
        addView(control, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity | Gravity.TOP));
        return control;
    }

    /** Puts the sound setting on the player (the VideoView at the anchor) and on the sound control. */
    private void applySound() {
        if (anchorView instanceof VideoView && ((VideoView) anchorView).mediaPlayer != null) {
            float volume = soundSetting ? 1f : 0f;
            ((VideoView) anchorView).mediaPlayer.setVolume(volume, volume);
        }
        soundView.setText(soundSetting ? "Sound on" : "Sound off");
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void setKeyListener(KeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public void setAdController(AdController adController) {
        this.adController = adController;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPlayerHost(PlayerHost playerHost) {
        this.playerHost = playerHost;
    }

    /** No ticks and no auto-close while the screen is paused; show() starts the tick again. */
    public void pause() {
        handler.removeMessages(2);
        autoCloseTimer.cancel();
    }

    /** The popup goes with the screen. */
    public void stop() {
        pause();
        popup.dismiss();
    }

    public void release() {
        stop();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Hands the controller the player it shows and drives.
     */
    public void setMediaPlayer(MediaController player) {
        this.player = player;
    }

    /** Called with each newly opened player, which gets the sound setting. */
    public void setAnchorView(View view) {
        anchorView = view;
        applySound();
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
     * The tick's work: moves the progress bar to the player's position, reports it to the screen and
     * notes whether playback has finished; once it has, message 3 shows the close control and starts
     * the auto-close timer. Returns the position (ms).
     */
    static long getElapsedMs(PlaybackController controller) {
        controller.finished = !controller.player.isPlaying();
        long position = controller.player.getCurrentPosition();
        long duration = controller.player.getDuration();
        if (duration > 0) {
            controller.progressBar.setProgress((int) (1000L * position / duration));
            if (controller.playerHost != null) {
                controller.playerHost.onProgress(position, duration);
            }
        }
        if (controller.finished) {
            controller.handler.obtainMessage(3, controller.closeView).sendToTarget();
        }
        return position;
    }
}
