/*
 * Plays a video ad full screen and shows its end card of title, rating, screenshots and download
 * or open buttons. onCreate reads the pending video from PlaybackSettings, builds the overlay,
 * wires the player and controller callbacks back to this activity and saves a start entry;
 * onResume then hands the player the local file and the resume position. The play position is
 * written into the ad's play stats and saved through EventReporter on pause, close and completion.
 * The halfway and completion events go out once each, guarded by the reported map and the finished
 * flag, and leaving goes through the exit dialog or straight through closePlayer.
 */
package com.lorreto.media;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.R;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreto.media.ad.AdController;
import com.lorreto.media.ad.AdOverlayView;
import com.lorreto.media.ad.CloseButton;
import com.lorreto.media.ad.ItemView;
import com.lorreto.media.ad.KeyListener;
import com.lorreto.media.ad.PlaybackController;
import com.lorreto.media.ad.RatingBar;
import com.lorreto.media.ad.VideoView;
import com.lorreto.media.cache.FileHelper;
import com.lorreto.media.cache.ImageLoader;
import com.lorreto.media.config.StringResources;
import com.lorreto.media.data.VideoDataStore;
import com.lorreto.media.dialog.AdDialogConfig;
import com.lorreto.media.dialog.ConfirmDialog;
import com.lorreto.media.event.EventReporter;
import com.lorreto.media.listener.OnInfoListener;
import com.lorreto.media.listener.OnPlaybackErrorListener;
import com.lorreto.media.listener.OnPrepareListener;
import com.lorreto.media.listener.OnSeekListener;
import com.lorreto.media.listener.OnStatusListener;
import com.lorreto.media.listener.PlayerHost;
import com.lorreto.media.model.AdInfo;
import com.lorreto.media.model.PlayStats;
import com.lorreto.media.util.AdUtil;
import com.lorreto.media.util.DensityUtils;
import com.lorreto.media.util.PlaybackSettings;
import com.lorreto.media.util.PlaybackTracker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoVOActivity extends Activity implements
        MediaPlayer.OnCompletionListener, OnStatusListener, OnPlaybackErrorListener,
        OnSeekListener, OnInfoListener, OnPrepareListener, PlayerHost, AdController, KeyListener {

    private AdInfo videoInfo;
    /**
     * Passed to the adapter in onCreate while still false; onCompletion sets it and closePlayer
     * clears it.
     */
    private boolean completed = false;
    /**
     * Video ids whose halfway event has already been sent; cleared in closePlayer.
     */
    private HashMap reported = new HashMap();
    /**
     * Set in onCompletion; afterwards saveProgress leaves the full-duration history alone and
     * showExitDialog closes without asking.
     */
    private boolean finished = false;
    private Activity activity;
    /**
     * Built on the first exit request and reused for every later dialog.
     */
    private AdDialogConfig dialogBuilder;
    private VideoAdapter videoAdapter;
    private PlaybackController controller;
    private VideoView player;
    private boolean playing;
    /**
     * Position taken in onPause and handed to the player in onResume; it is 0 on the first start.
     */
    private long resumePosition;


    // 广告相关
    private AdManager adManager;
    CloseButton coverImage;
    private TextView titleView;
    private RatingBar ratingBar;
    private TextView countView;
    private TextView descView;
    private ItemView thumbList;
    private Button primaryButton;

    private Button secondaryButton;


    // 显示退出广告
    private void showExitDialog() {
        // The dialog is offered only when the ad manager enables it and the video has not
        // finished; otherwise the player closes at once.
        if (AdManager.getInstance().isExitDialogEnabled() && !this.finished) {
            if (this.dialogBuilder == null) {
                this.dialogBuilder = new AdDialogConfig();
                this.adManager = AdManager.getInstance();
                String title = this.adManager.getDialogTitle();
                String message = this.adManager.getDialogMessage();
                String confirm = this.adManager.getConfirmText();
                String cancel = this.adManager.getCancelText();

                // Each dialog text falls back to the built-in string when the ad manager gives an
                // empty or null one.
                if (TextUtils.isEmpty(title)) {
                    this.dialogBuilder.setTitle(StringResources.DIALOG_TITLE);
                } else {
                    this.dialogBuilder.setTitle(title);
                }

                if (TextUtils.isEmpty(message)) {
                    this.dialogBuilder.setMessage(StringResources.DIALOG_MESSAGE);
                } else {
                    this.dialogBuilder.setMessage(message);
                }

                if (TextUtils.isEmpty(confirm)) {
                    this.dialogBuilder.setConfirmText(StringResources.DIALOG_CONFIRM);
                } else {
                    this.dialogBuilder.setConfirmText(confirm);
                }

                if (TextUtils.isEmpty(cancel)) {
                    this.dialogBuilder.setCancelText(StringResources.DIALOG_CANCEL);
                } else {
                    this.dialogBuilder.setCancelText(cancel);
                }
            }

            // A new dialog is made on every request from the cached builder and is given the
            // player view.
            ConfirmDialog dialog = this.dialogBuilder.create(this);

            dialog.setSurfaceView(this.player);
            dialog.initViews();
            dialog.updateViews();
            dialog.setListener(new DialogListener(this));

            if (!dialog.isShowing()) {
                dialog.show();
            }

        } else {
            this.closePlayer();
        }
    }

    /**
     * Saves the serialized ad, including its current play stats, under the ad id.
     */
    private void saveHistory() {
        new VideoDataStore(this.activity);
        String history = VideoDataStore.serialize(this.videoInfo);
        String videoId = this.videoInfo.getId();

        EventReporter.save(this.activity, videoId, history);
    }

    private void saveProgress() {
        // After completion the history already holds the full duration, so a later pause or close
        // must not overwrite it.
        if (!this.finished) {
            long pos = this.player.getCurrentPosition();
            long duration = this.player.getDuration();
            // Positions come from the player as longs and are stored as ints.
            int progress = (int) pos;
            int total = (int) duration;

            this.videoInfo.getPlayStats().setPosition(progress);
            this.videoInfo.getPlayStats().setDuration(total);
            this.saveHistory();
        }

    }

    @Override
    public final void closeAd() {
        // The auto-close goes through closePlayer, so the close is reported too.
        this.closePlayer();
    }

    @Override
    public final void onProgress(long position, long duration) {
        // Integer percent: 30000 of 60000 gives 50, which triggers the halfway report; 29999 gives
        // 49 and does not.
        int percent = (int) (100L * position / duration);
        if (percent >= 50) {
            // The id stays in the map after the first report, so later progress calls send nothing
            // more.
            if (!this.reported.containsKey(this.videoInfo.getId())) {
                this.reported.put(this.videoInfo.getId(), true);
                PlaybackTracker reporter = new PlaybackTracker(this.activity, this.videoInfo.getId());
                reporter.reportHalfway();
            }
        }
    }

    @Override
    public final void onPlayStateChanged(boolean playing) {
        this.playing = playing;
    }

    @Override
    public final void requestExit() {
        // The controller's exit request takes the same path as the back key.
        this.showExitDialog();
    }

    /**
     * When the video can't be played, the end card takes the player's place, so the ad can still
     * be clicked or closed.
     */
    @Override
    public final void onError() {
        this.videoAdapter.onVideoComplete();
    }

    public final void closePlayer() {
        // Progress is saved first, then the close is reported, the adapter released and the
        // activity finished.
        this.saveProgress();
        this.reported.clear();
        this.completed = false;
        PlaybackTracker reporter = new PlaybackTracker(this.activity, this.videoInfo.getId());
        reporter.reportClose();
        this.reported.clear();
        this.videoAdapter.release();
        this.finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // Only a back press is handled here; every other key goes through normal dispatch.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // Back opens the exit dialog only when back-exit is enabled and the ad's duration is
            // below 60; in every other case the press is still consumed and nothing happens.
            if (AdManager.getInstance().isBackExitEnabled()) {
                if (this.videoInfo.getDuration() < 60) {
                    this.showExitDialog();
                    return true;
                }
            }
        } else {
            return super.dispatchKeyEvent(keyEvent);
        }
        return true;
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // The finished flag keeps completion to one report and one history write even if the
        // player completes again.
        if (!this.finished) {
            PlaybackTracker tracker = new PlaybackTracker(this.activity, this.videoInfo.getId());

            tracker.reportComplete();
            this.finished = true;
            int duration = (int) this.player.getDuration();
            // Position is set equal to duration, so the saved history reads as fully played.
            this.videoInfo.getPlayStats().setPosition(duration);
            this.videoInfo.getPlayStats().setDuration(duration);
            this.saveHistory();
            this.videoAdapter.onVideoComplete();
            this.completed = true;
            // The finished report follows the end card; both reports go through the same tracker.
            tracker.reportFinished();
        }
        // Stopped only now: a stopped player has no duration, and the history needs it.
        this.player.stopPlayback();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.activity == null) {
            this.activity = this;
        }

        ActivityTracker.getInstance().add(this);
        Window window = this.getWindow();
        int flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        window.setFlags(flags, flags);

        // The video to play is the one left pending in PlaybackSettings; it is cleared at the end
        // of onCreate.
        String resource = PlaybackSettings.getPendingVideo(this.activity);
        VideoDataStore store = new VideoDataStore(this.activity);
        this.videoInfo = store.parse(resource);
        int videoWidth = this.videoInfo.getVideoWidth();
        int videoHeight = this.videoInfo.getVideoHeight();
        int screenWidth = DensityUtils.getScreenWidth(this.activity);
        int screenHeight = DensityUtils.getScreenHeight(this.activity);
        // Height of the video area: a video with no size, or one not wider in aspect than the
        // screen, gets the full screen height; a wider one is scaled to the screen width. A
        // 1920x1080 video on a 1080x1920 screen: 1920*1920 > 1080*1080, so the height is
        // 1080*1080/1920 = 607.
        if (videoWidth <= 0 || videoHeight <= 0 || videoWidth * screenHeight <= screenWidth * videoHeight) {
            videoHeight = screenHeight;
        } else {
            videoHeight = videoHeight * screenWidth / videoWidth;
        }
        int orientation = this.videoInfo.getOrientation();

        // The overlay is laid out for landscape only when the ad says so, using the height just
        // worked out.
        AdOverlayView overlayView = new AdOverlayView(this.activity, orientation == Configuration.ORIENTATION_LANDSCAPE, videoHeight);

        this.activity.setContentView(overlayView);


        // completed is always false at this point, since nothing has played yet.
        this.videoAdapter = new VideoAdapter(this.activity, this.completed, this.videoInfo, new PlaybackTracker(this.activity, this.videoInfo.getId()));

        // 广告相关
        ImageLoader loader;
        List thumbs;
        String path;
        Bitmap bitmap;
        int i;

        CloseButton coverImageOverlay = (CloseButton) overlayView.findViewById(R.attr.counterEnabled);
        coverImage = (CloseButton) overlayView.findViewById(R.attr.tabMaxWidth);
        this.titleView = (TextView) overlayView.findViewById(R.attr.tabTextColor);
        this.ratingBar = (RatingBar) overlayView.findViewById(R.attr.tabSelectedTextColor);
        this.countView = (TextView) overlayView.findViewById(R.attr.hintEnabled);
        this.descView = (TextView) overlayView.findViewById(R.attr.tabPaddingStart);
        this.secondaryButton = (Button) overlayView.findViewById(2130772295);
        this.primaryButton = (Button) overlayView.findViewById(R.attr.tabTextAppearance);
        this.thumbList = (ItemView) overlayView.findViewById(2130772293);
        // One click handler serves the cover, every screenshot view and both buttons.
        AdClickHandler clickHandler = new AdClickHandler(this.activity, this.videoInfo);

        coverImage.setOnClickListener(clickHandler);

        this.ratingBar.setRatingValue(this.videoInfo.getRating());
        this.countView.setText("(" + AdUtil.formatCount(this.videoInfo.getDownloadCount()) + ")");
        this.titleView.setText(this.videoInfo.getTitle());
        this.descView.setText(Html.fromHtml(this.videoInfo.getDescription()));

        loader = new ImageLoader(this.activity);
        thumbs = this.thumbList.getImageViews();

        // Every thumbnail view becomes clickable, but only as many as there are screenshots get an
        // image.
        for (i = 0; i < thumbs.size(); ++i) {
            ImageView imageView = (ImageView) thumbs.get(i);
            imageView.setOnClickListener(clickHandler);
            if (this.videoInfo.getScreenshots().size() > i) {
                path = this.videoInfo.getScreenshots().get(i);
                ThumbLoadCallback callback = new ThumbLoadCallback(this, path, imageView);
                // A non-null result is shown at once; the callback was given the path and the view
                // for a later load.
                bitmap = loader.load(path, callback);
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }

        path = videoInfo.getIconUrl();
        CoverLoadCallback callback = new CoverLoadCallback(this, path, coverImageOverlay);
        // An icon returned at once fills both the cover button and the overlay's copy.
        bitmap = loader.load(path, callback);
        if (bitmap != null) {
            this.coverImage.setImageBitmap(bitmap);
            coverImageOverlay.setImageBitmap(bitmap);
        }

        this.primaryButton.setOnClickListener(clickHandler);
        this.secondaryButton.setOnClickListener(clickHandler);
        // Both buttons read open when the ad's app is already installed, and download otherwise.
        if (AdUtil.isInstalled(this.activity, this.videoInfo)) {
            this.primaryButton.setText(StringResources.BUTTON_OPEN);
            this.secondaryButton.setText(StringResources.BUTTON_OPEN);
        } else {
            this.primaryButton.setText(StringResources.BUTTON_DOWNLOAD);
            this.secondaryButton.setText(StringResources.BUTTON_DOWNLOAD);
        }

        // 初始化播放器

        this.player = (VideoView) overlayView.findViewById(R.attr.passwordToggleTintMode);
        this.controller = new PlaybackController(this.activity);
        this.controller.setStyle(2);
        this.controller.setVideoSize(this.videoInfo.getVideoWidth(), this.videoInfo.getVideoHeight());
        this.controller.setKeyListener(this);
        this.controller.setAdController(this);
        this.controller.setDuration(this.videoInfo.getDuration());
        this.controller.setPlayerHost(this);

        this.player.setMediaController(this.controller);
        this.player.setOnPlaybackErrorListener(this);
        this.player.setOnStatusListener(this);
        this.player.setOnPrepareListener(this);
        this.player.setOnSeekListener(this);
        this.player.setOnInfoListener(this);
        this.player.setOnCompletionListener(this);

        this.player.setFocusableInTouchMode(true);
        this.player.setFocusable(true);
        this.player.setEnabled(true);
        VideoSession.start();

        // A failure to prepare the file is only logged; setup carries on.
        if (AdUtil.shouldPrepareFile(this.videoInfo)) {
            try {
                FileHelper.prepareFile(this.videoInfo.getVideoDir(), this.videoInfo.getVideoUrl());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String vid = this.videoInfo.getId();
        // The raw pending text is saved under the ad id; saveHistory below saves again under the
        // same id.
        EventReporter.save(this.activity, vid, resource);

        String packageName = this.videoInfo.getAppPackage();
        if (!TextUtils.isEmpty(packageName)) {
            (new VideoDataStore(this.activity)).bindPackage(packageName, vid);
        }

        (new PlaybackTracker(this.activity, this.videoInfo.getId())).reportStart();

        long startTime = System.currentTimeMillis();
        // A fresh play-stats record: start time now, no records yet.
        PlayStats stats = new PlayStats();
        ArrayList list = new ArrayList();

        stats.setStartTime(startTime);
        stats.setRecords(list);

        this.videoInfo.setPlayStats(stats);
        this.saveHistory();
        // Cleared only after the history is saved, so the same pending entry is not read again by
        // a later onCreate.
        PlaybackSettings.clearPendingVideo(this.activity);
        ActivityTracker.getInstance().setCurrent(this.activity);
        PlaybackSettings.markPlaying(this.activity);
        ActivityTracker.getInstance().setPlaying(true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlaybackSettings.markStopped(this.activity);
        this.controller.release();
        this.player.release();
        ActivityTracker.getInstance().setPlaying(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a pause before the player view has been set.
        if (this.player != null) {
            this.saveProgress();
            // Kept so onResume can restart from this point.
            this.resumePosition = this.player.getCurrentPosition();
            this.controller.pause();
            this.player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The player gets its source here, not in onCreate; onResume follows onCreate, so the
        // first start uses position 0 and later ones resume from the last pause.
        Uri uri = Uri.parse(this.videoInfo.getVideoDir() + "/" + this.videoInfo.getVideoFileName());
        this.player.setVideoURI(uri, this.resumePosition);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The controller's sound setting is saved before the controller is stopped.
        PlaybackSettings.saveSoundSetting(this.activity, this.controller.soundSetting);
        this.controller.stop();
    }
}
