/*
 * Places a VideoView and a PlaybackController in a plain activity and drives Robolectric's
 * ShadowMediaPlayer through them. The tests read package-visible fields such as mediaPlayer,
 * currentState and seekPosition to check the view's state. setUp registers a 10-second fake media
 * file at uri, along with an error listener that counts calls and checks the view is already in
 * STATE_ERROR when called. The helper open sets the URI and start position, then fires
 * surfaceCreated itself, because the fake surface never appears on its own. idle moves the main
 * looper's clock, which also advances playback.
 */
package com.lorreto.media.ad;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.lorreto.media.util.DensityUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/** VideoView in an activity with its controller; the player is Robolectric's ShadowMediaPlayer. */
@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {
    private final Uri uri = Uri.parse("file:///sdcard/ad.mp4");
    private Activity activity;
    private VideoView view;
    private PlaybackController controller;
    /**
     * Counts calls to the playback error listener; reportsErrors resets it between its two cases.
     */
    private int errors;

    @Before
    public void setUp() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri.toString()), new MediaInfo(10000, 0));
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new VideoView(activity);
        activity.setContentView(view);
        controller = new PlaybackController(activity);
        view.setMediaController(controller);
        view.setOnPlaybackErrorListener(() -> {
            assertEquals(VideoView.STATE_ERROR, view.currentState);
            errors++;
        });
    }

    private void open(Uri video, long position) {
        view.setVideoURI(video, position);
        view.surfaceCallback.surfaceCreated(view.getHolder());
        idle(0);
    }

    private void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private State state() {
        return shadowOf(view.mediaPlayer).getState();
    }

    @Test
    public void playsOnceTheSurfaceExists() {
        view.setVideoURI(uri, 0);
        // No player is created before a surface exists.
        assertNull(view.mediaPlayer);
        open(uri, 0);
        assertEquals(uri, shadowOf(view.mediaPlayer).getSourceUri());
        assertEquals(State.STARTED, state());
        assertEquals(VideoView.STATE_PLAYING, view.currentState);
        assertTrue(controller.isEnabled());
        assertTrue(controller.isShowing());
        // Starting playback also sets the window's full-screen flag.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        idle(2000);
        assertEquals(10000, view.getDuration());
        assertEquals(2000, view.getCurrentPosition());

        // For a 1920 × 1080 video measured into exactly 1080 × 1920, the width is kept and the
        // height becomes 1080 × 1080 / 1920 = 607.5, which is cut to 607.
        view.videoSizeListener.onVideoSizeChanged(view.mediaPlayer, 1920, 1080);
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        assertEquals(1080, view.getMeasuredWidth());
        assertEquals(607, view.getMeasuredHeight());
    }

    @Test
    public void seeks() {
        // The start position of 5000 is applied once the player is prepared.
        open(uri, 5000);
        assertEquals(5000, view.getCurrentPosition());
        view.seekTo(8000);
        idle(0);
        assertEquals(8000, view.getCurrentPosition());
        // seekPosition returns to 0 once the seek has been applied.
        assertEquals(0, view.seekPosition);
    }

    @Test
    public void pausesResumesAndStops() {
        open(uri, 0);
        assertTrue(view.isPlaying());
        view.pause();
        assertEquals(State.PAUSED, state());
        assertEquals(VideoView.STATE_PAUSED, view.currentState);
        assertFalse(view.isPlaying());
        view.start();
        assertEquals(State.STARTED, state());
        MediaPlayer first = view.mediaPlayer;
        // Setting a new URI releases the old player, which the shadow shows in its END state.
        view.setVideoURI(uri, 0);
        assertEquals(State.END, shadowOf(first).getState());
        // stopPlayback and release both drop the player and return the view to STATE_IDLE.
        view.stopPlayback();
        assertNull(view.mediaPlayer);
        assertEquals(VideoView.STATE_IDLE, view.currentState);
        open(uri, 0);
        view.release();
        assertNull(view.mediaPlayer);
        assertEquals(VideoView.STATE_IDLE, view.currentState);
    }

    @Test
    public void reportsErrors() {
        // No media info is registered for this file, so preparing fails: the listener runs once,
        // the player is dropped, and the generic error string is shown.
        open(Uri.parse("file:///sdcard/none.mp4"), 0);
        assertEquals(1, errors);
        assertNull(view.mediaPlayer);
        assertEquals(DensityUtils.getString("VIDEOVIEW_ERROR_UNKNOWN"), ShadowToast.getTextOfLatestToast());

        errors = 0;
        open(uri, 0);
        idle(3000);
        // An error during playback at 3000 ms keeps that position in seekPosition and shows a
        // different error string; a later start resumes from it.
        shadowOf(view.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, -1004);
        assertEquals(1, errors);
        assertNull(view.mediaPlayer);
        assertEquals(3000, view.seekPosition);
        assertEquals(DensityUtils.getString("VIDEOVIEW_ERROR_NO_NET"), ShadowToast.getTextOfLatestToast());
        idle(0);
        // After the error the controller is shown again once posted work has run.
        assertTrue(controller.isShowing());
        view.start();
        idle(0);
        assertEquals(3000, view.getCurrentPosition());
    }

    @Test
    public void playsWithoutControllerOrListeners() {
        // A second view with no controller or listeners plays normally, ignores the volume key,
        // and survives an error with no listener set.
        view = new VideoView(activity);
        activity.setContentView(view);
        open(uri, 0);
        assertEquals(State.STARTED, state());
        assertFalse(view.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        shadowOf(view.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, -1004);
        assertNull(view.mediaPlayer);
    }

    @Test
    public void tellsCompletion() {
        // A one-element array lets the lambda record completion.
        boolean[] completed = new boolean[1];
        view.setOnCompletionListener(mp -> completed[0] = true);
        open(uri, 0);
        idle(10000);
        assertTrue(completed[0]);
    }

    @Test
    public void handlesKeys() {
        open(uri, 0);
        // Each row pairs a key with the state expected after it, 1 for started and 0 for paused.
        // The rows run in order, so each expectation follows from the state left by the rows
        // before.
        int[][] keys = {{KeyEvent.KEYCODE_HEADSETHOOK, 0}, {KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, 1},
                {KeyEvent.KEYCODE_MEDIA_PAUSE, 0}, {KeyEvent.KEYCODE_MEDIA_PLAY, 1},
                {KeyEvent.KEYCODE_VOLUME_DOWN, 1}, {KeyEvent.KEYCODE_VOLUME_UP, 1}, {KeyEvent.KEYCODE_VOLUME_DOWN, 0}};
        for (int[] key : keys) {
            boolean handled = view.onKeyDown(key[0], new KeyEvent(KeyEvent.ACTION_DOWN, key[0]));
            // Volume down counts as handled only while the controller's autoHide is set; every
            // other key here is handled.
            assertEquals(key[0] != KeyEvent.KEYCODE_VOLUME_DOWN || controller.autoHide, handled);
            assertEquals(key[1] == 1 ? State.STARTED : State.PAUSED, state());
        }
    }

    @Test
    public void controllerHandlerShowsTicksAndRevealsTheClose() {
        int[] at = new int[2];
        // The popup is replaced with one that records where showAtLocation places it, so the
        // controller's position can be compared with the view's position on screen.
        controller.popup = new PopupWindow(controller) {
            @Override
            public void showAtLocation(View parent, int gravity, int x, int y) {
                at[0] = x;
                at[1] = y;
                super.showAtLocation(parent, gravity, x, y);
            }
        };
        open(uri, 0);
        int[] anchor = new int[2];
        view.getLocationOnScreen(anchor);
        assertTrue(controller.isShowing());
        assertEquals(anchor[0], at[0]);
        assertEquals(anchor[1], at[1]);

        // After 2300 ms the bar reads 200, and message 2 stays queued on the controller's handler
        // while playback runs.
        idle(2300);
        assertEquals(200, controller.progressBar.getProgress());
        assertTrue(controller.handler.hasMessages(2));
        view.stopPlayback();
        idle(1000);
        // Stopping playback ends the repeating message 2, shows the close view and starts the
        // auto-close timer.
        assertFalse(controller.handler.hasMessages(2));
        assertEquals(View.VISIBLE, controller.closeView.getVisibility());
        assertTrue(shadowOf(controller.autoCloseTimer).hasStarted());
        controller.setKeyListener(activity::finish);
        // The close view calls the key listener set just before the click, here the activity's
        // finish.
        controller.closeView.performClick();
        assertTrue(activity.isFinishing());
        // When the auto-close timer finishes, the controller is hidden.
        shadowOf(controller.autoCloseTimer).invokeFinish();
        assertFalse(controller.isShowing());
    }
}
