/*
 * A SurfaceView that owns one MediaPlayer and tracks its lifecycle in currentState and targetState
 * using the STATE_ constants. setVideoURI stores the source and calls openVideo, which builds and
 * prepares a new player only once both a URI and a surface holder exist. The package-private
 * listener objects write back into the shared fields: state, video size and seekPosition. A seek
 * requested before the player is playable is parked in seekPosition and applied after preparation.
 * An attached PlaybackController is wired to the view and gets play, pause and fullscreen changes
 * from start, key presses and errors.
 */
package com.lorreto.media.ad;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.lorreto.media.listener.OnFinishListener;
import com.lorreto.media.listener.OnInfoListener;
import com.lorreto.media.listener.OnPlaybackErrorListener;
import com.lorreto.media.listener.OnPrepareListener;
import com.lorreto.media.listener.OnSeekListener;
import com.lorreto.media.listener.OnStatusListener;
import com.lorreto.media.util.Logger;

import java.io.IOException;
import java.util.Map;

public class VideoView
        extends SurfaceView
        implements MediaController {

    private String TAG = "VideoView";
    // all possible internal states
    int currentState = STATE_IDLE; //当前MediaPlayer状态
    /**
     * start() and pause() set this even when the player is not ready, so it records what the
     * caller asked for, independently of currentState.
     */
    int targetState = STATE_IDLE;//希望的MediaPlayeR状态
    SurfaceHolder surfaceHolder = null; //视频输出surface
    MediaPlayer mediaPlayer = null; //核心API
    /**
     * A nonzero value is a pending seek; seekTo clears it to 0 once it has been applied to a
     * playable player, and the error listener fills it on an IO error.
     */
    long seekPosition;            //记录seek的位置，以便下次继续播放
    MediaPlayer.OnCompletionListener completionListener;
    // video size
    int videoWidth;
    int videoHeight;
    /**
     * Cached media length in ms. openVideo sets it to -1 to force a fresh query, and getDuration
     * sets it to 0 outside playback states.
     */
    private int duration;
    OnStatusListener statusListener;
    OnFinishListener finishListener;
    OnInfoListener infoListener;
    PlaybackController mediaController;
    OnPlaybackErrorListener errorListener;
    OnPrepareListener prepareListener;
    OnSeekListener seekListener;
    boolean autoStart = true; //是否开始自动播放
    private Uri videoUri;
    Context context;
    private Map headers;
    private boolean canSeek = true;
    private int pendingErrorCount;
    /**
     * Read by VideoErrorListener before it shows the generic error toast.
     */
    boolean showErrorToast = true;

    // 当设备接收到真实尺寸后会调用该方法，可采用该尺寸重新设置屏幕尺寸
    MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener(this);
    MediaPlayer.OnSeekCompleteListener seekCompleteListener = new VideoSeekCompleteListener(this);
    /**
     * The client's listener, which VideoPreparedListener forwards to; preparedListenerImpl is the
     * one installed on the player.
     */
    MediaPlayer.OnPreparedListener preparedListener;
    MediaPlayer.OnPreparedListener preparedListenerImpl = new VideoPreparedListener(this);
    private MediaPlayer.OnCompletionListener completionListenerImpl = new VideoCompletionListener(this);
    private MediaPlayer.OnErrorListener errorListenerImpl = new VideoErrorListener(this);
    private MediaPlayer.OnInfoListener infoListenerImpl = new VideoInfoListener(this);
    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new VideoBufferingListener(this);
    /*
    *重要的Callback，当SurfaceView的lifecycle发生变化时，该Callback也会对应发生相应的变化
    * 遵循 Create--(Change)--Destroy流程
     */
    SurfaceHolder.Callback surfaceCallback = new VideoSurfaceCallback(this);

    /**
     * A positive cached value returns without asking the player. The -1 from openVideo, or 0,
     * triggers a query. While idle, preparing or in error it returns 0 and clears the cache.
     */
    @Override
    public final long getDuration() {
        if (isInPlaybackState()) {
            if (duration > 0) {
                return duration;
            } else {
                duration = mediaPlayer.getDuration();
                return duration;
            }
        } else {
            duration = 0;
            return duration;
        }
    }

    /**
     * On a playable player it seeks at once and clears the pending value. Otherwise it stores the
     * position for VideoPreparedListener to apply after start. The long is narrowed to int
     * milliseconds.
     */
    public final void seekTo(long position) {
        if (seekListener != null) {

        }
        if (isInPlaybackState()) {
            mediaPlayer.seekTo((int) position);
            seekPosition = 0;
        } else {
            // Will seek when the loading is done
            seekPosition = position;
        }
    }

    public final void setOnCompletionListener(MediaPlayer.OnCompletionListener the_completionListener) {
        completionListener = the_completionListener;
    }

    /**
     * Headers are reset to null, so setDataSource gets no extra request headers. If no surface
     * holder is set yet, openVideo returns without creating a player.
     */
    public final void setVideoURI(Uri videoUri, long seekPosition) {
        this.videoUri = videoUri;
        headers = null;
        this.seekPosition = seekPosition;
        openVideo();
        requestLayout();
        invalidate();
    }

    public final void setOnStatusListener(OnStatusListener the_statusListener) {
        statusListener = the_statusListener;
    }

    public final void setOnPlaybackErrorListener(OnPlaybackErrorListener the_errorListener) {
        errorListener = the_errorListener;
    }

    public final void setOnSeekListener(OnSeekListener the_seekListener) {
        seekListener = the_seekListener;
    }

    public final void setOnInfoListener(OnInfoListener the_infoListener) {
        infoListener = the_infoListener;
    }

    public final void setOnPrepareListener(OnPrepareListener the_prepareListener) {
        prepareListener = the_prepareListener;
    }

    public final void setMediaController(PlaybackController the_mediaController) {
        mediaController = the_mediaController;
        updateMediaController();
    }

    /**
     * Needs both a player and a controller, so setMediaController before openVideo only stores the
     * controller; openVideo calls this again after creating the player.
     */
    private void updateMediaController() {
        if (mediaPlayer == null
                || mediaController == null) {
            return;
        }
        mediaController.setMediaPlayer(this);
        mediaController.setAnchorView(this);
        mediaController.setEnabled(isInPlaybackState());
    }

    /**
     * True only for PREPARED, PLAYING and PAUSED with a live player; it gates the position,
     * duration, seek, start, pause and key-handling calls into mediaPlayer.
     */
    private boolean isInPlaybackState() {
        return (mediaPlayer != null
                && currentState != STATE_ERROR
                && currentState != STATE_IDLE
                && currentState != STATE_PREPARING);
    }

    @Override
    public final long getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public final boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    /**
     * Unlike release(), this calls stop() rather than reset() before releasing; both leave
     * mediaPlayer null and both states idle.
     */
    public final void stopPlayback() {
        if (mediaPlayer != null) {
            {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                currentState = STATE_IDLE;
                targetState = STATE_IDLE;
            }
        }
    }

    /**
     * Registering surfaceCallback is what lets surfaceHolder get set; until then openVideo does
     * nothing. Focus is requested so that onKeyDown receives media keys.
     */
    public VideoView(Context context) {
        super(context);
        this.context = context;
        videoWidth = 0;
        videoHeight = 0;
        getHolder().addCallback(surfaceCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    /**
     * Each call builds a fresh MediaPlayer and replaces the reference, so the previous player is
     * released first.
     */
    public final void openVideo() {
        // setDataSource needs the URI and setDisplay needs the holder; when either is missing, the
        // method returns before release(), so any current player is left untouched.
        if (videoUri == null
                || surfaceHolder == null) {
            return;
        }
        {
            try {
                release();
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(context, videoUri, headers);
                mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
                // -1 makes getDuration query the new source instead of returning the previous
                // video's length.
                duration = -1;
                mediaPlayer.setOnCompletionListener(completionListenerImpl);
                mediaPlayer.setOnErrorListener(errorListenerImpl);
                mediaPlayer.setOnInfoListener(infoListenerImpl);
                mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
                mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
                pendingErrorCount = 0;
                // 完成Player与SurfaceView之间的绑定
                mediaPlayer.setDisplay(surfaceHolder);
                // 当播放的时候，屏幕不进入休眠状态。
                mediaPlayer.setScreenOnWhilePlaying(true);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // prepare() is synchronous and throws IOException on a failed load; the catches
                // below route that into the error handler.
                mediaPlayer.prepare();
                mediaPlayer.setOnPreparedListener(preparedListenerImpl);
                currentState = STATE_PREPARING;
                updateMediaController();
                if (mediaController != null) {
                    mediaController.show();
                }
                autoStart = true;
            } catch (IOException ex) {
                // Both catches report MEDIA_ERROR_UNKNOWN with extra 0, so the handler skips its
                // IO branch and only the generic toast rules apply.
                currentState = STATE_ERROR;
                targetState = STATE_ERROR;
                errorListenerImpl.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            } catch (IllegalArgumentException ex) {
                currentState = STATE_ERROR;
                targetState = STATE_ERROR;
                errorListenerImpl.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * Called at the start of openVideo and at the end of error handling; with a null player it
     * does nothing, so repeated calls are harmless.
     */
    public final void release() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    /**
     * When not playable it reopens the video instead; targetState becomes STATE_PLAYING either
     * way. A successful start switches the controller to fullscreen, and the error path turns that
     * off.
     */
    public final void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            if (mediaController != null) {
                mediaController.setFullscreen(true);
            }
            currentState = STATE_PLAYING;
        } else {
            openVideo();
        }
        targetState = STATE_PLAYING;
    }

    /**
     * Only a player that is actually playing is paused, but the request is still recorded in
     * targetState.
     */
    public final void pause() {
        if (isInPlaybackState()
                && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(VideoView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(VideoView.class.getName());
    }

    /**
     * Media keys are handled only while playable with a controller attached; back, volume, menu
     * and call keys skip that block. Play/pause toggles playback, play only starts, and stop or
     * pause only pauses. Any other key just shows the controller and falls through. Volume up sets
     * autoHide and calls onPlay, volume down calls onPause only while autoHide is set, and
     * everything else goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyCodeSupported;
        isKeyCodeSupported = (keyCode != KeyEvent.KEYCODE_BACK
                && keyCode != KeyEvent.KEYCODE_VOLUME_UP
                && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                && keyCode != KeyEvent.KEYCODE_VOLUME_MUTE
                && keyCode != KeyEvent.KEYCODE_MENU
                && keyCode != KeyEvent.KEYCODE_CALL
                && keyCode != KeyEvent.KEYCODE_ENDCALL);
        if (isInPlaybackState()
                && isKeyCodeSupported
                && mediaController != null) {
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                    mediaController.show();
                    return true;
                }
                start();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                if (!mediaPlayer.isPlaying()) {
                    start();
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                    || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                    mediaController.show();
                }
                return true;
            }
            mediaController.show();
        }
        // volume up 音量增大按键
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && mediaController != null) {
            mediaController.autoHide = true;
            mediaController.onPlay();
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                && mediaController != null && mediaController.autoHide) {
            mediaController.onPause();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Shrinks one side of the default size to keep the video's aspect ratio, cross-multiplying to
     * compare ratios without floating point. For a 1280x720 video in a 1080x1920 space, 1280*1920
     * > 1080*720, so the height becomes 1080*720/1280 = 607 after integer division. An unknown
     * size of 0 keeps the defaults.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        width = getDefaultSize(videoWidth, widthMeasureSpec);
        height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0
                && videoHeight > 0) {
            if (videoWidth * height > width * videoHeight) {
                Logger.debug("too tall, correcting");
                height = width * videoHeight / videoWidth;
            } else if (videoWidth * height < width * videoHeight) {
                Logger.debug("too wide, correcting");
                width = height * videoWidth / videoHeight;
            } else {
                Logger.debug("aspect ratio is correct: "
                        + width
                        + "/"
                        + (height + "=" + videoWidth + "/" + videoHeight));
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Values for currentState and targetState; only PREPARED, PLAYING and PAUSED count as playback
     * states.
     */
    static final int STATE_ERROR = -1;
    static final int STATE_IDLE = 0;
    static final int STATE_PREPARING = 1;
    static final int STATE_PREPARED = 2;
    static final int STATE_PLAYING = 3;
    static final int STATE_PAUSED = 4;
}
