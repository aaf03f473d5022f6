/*
 * Opens VideoVOActivity the way XMedia.play does. Each test first builds an AdInfo whose icon,
 * screenshots and video are files in a temporary folder, and stores it as the pending video in
 * PlaybackSettings. Playback runs on Robolectric's ShadowMediaPlayer, and time moves only when
 * idle advances the main looper. Results are read back from EventReporter's preferences under the
 * ad id v1 by counting report names and by parsing saved PlayStats. setUp clears AdManager's
 * config, so a test that needs back or dialog options sets them before calling open.
 */
package com.lorreto.media;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.R;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreto.media.ad.ItemView;
import com.lorreto.media.ad.PlaybackController;
import com.lorreto.media.ad.RatingBar;
import com.lorreto.media.ad.VideoView;
import com.lorreto.media.config.IntentExtras;
import com.lorreto.media.config.StringResources;
import com.lorreto.media.data.VideoDataStore;
import com.lorreto.media.event.EventReporter;
import com.lorreto.media.model.AdInfo;
import com.lorreto.media.model.PlayStats;
import com.lorreto.media.util.PlaybackSettings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

/** The ad screen, opened as XMedia.play opens it: a pending ad whose files are on this machine. */
@RunWith(RobolectricTestRunner.class)
public class VideoVOActivityTest {
    private static final String PKG = "com.example.game";
    /**
     * These bytes are written both as images and as the video file. The player takes its length
     * from the media info registered in open, not from the file's contents.
     */
    private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC", 0);
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private ActivityController<VideoVOActivity> ac;
    private VideoVOActivity activity;
    private VideoView player;

    @Before
    public void setUp() {
        AdManager.getInstance().config = new JSONObject();
        // A zero frame delay keeps Choreographer callbacks from adding time beyond what idle
        // advances.
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
    }

    private String png(File dir, String name) throws Exception {
        File file = new File(dir, name);
        Files.write(file.toPath(), PNG);
        return file.toURI().toString();
    }

    /**
     * seconds becomes the ad's duration field, which is separate from the 60000 ms media length
     * that the player reports.
     */
    private void open(int seconds, boolean installed) throws Exception {
        if (installed) {
            ComponentName main = new ComponentName(PKG, PKG + ".Main");
            // Registering a main launcher activity for PKG makes the game count as installed,
            // which switches the buttons to BUTTON_OPEN and clicks to launching the game.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, filter);
        }
        File dir = tmp.newFolder();
        File video = new File(dir, "ad.mp4");
        Files.write(video.toPath(), PNG);
        // MediaInfo(60000, 0) gives the fake media a 60-second length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        JSONObject json = new JSONObject().put("id", "v1").put("title", "Game").put("rating", 4.5)
                .put("downloadCount", 12345).put("description", "<b>Fun</b> game").put("iconUrl", png(dir, "i.png"))
                .put("screenshots", new JSONArray().put(png(dir, "s1.png")).put(png(dir, "s2.png")))
                .put("videoUrl", video.toURI()).put("videoDir", dir.getPath()).put("duration", seconds)
                .put("appPackage", PKG).put("clickUrl", "file:///landing.html");
        // The activity reads this pending entry on create, and opensTheAd checks that it is
        // cleared afterwards.
        PlaybackSettings.setPendingVideo(RuntimeEnvironment.getApplication(), VideoDataStore.serialize(new AdInfo(json)));
        ac = Robolectric.buildActivity(VideoVOActivity.class).setup();
        activity = ac.get();
        // The VideoView is found by the id R.attr.passwordToggleTintMode, as the activity assigns
        // it.
        player = activity.findViewById(R.attr.passwordToggleTintMode);
        // The fake surface holder never reports creation itself, so every registered callback is
        // told here, which lets the view open the player.
        for (SurfaceHolder.Callback callback : shadowOf(player).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(player.getHolder());
        }
        // idle(0) runs the posted prepare and start work without moving playback time.
        idle(0);
    }

    private void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The reports and saved values of the ad, in order. */
    private String records() {
        return activity.getSharedPreferences(EventReporter.PREFS, Context.MODE_PRIVATE).getString("v1", "");
    }

    private int count(String report) {
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one equals
        // the number of occurrences. For example, ["start","close"] split on "start" gives 2
        // pieces, so the count is 1.
        return records().split("\"" + report + "\"", -1).length - 1;
    }

    /** A field (position or duration) of the last saved PlayStats. */
    private int history(String name) throws Exception {
        // The record array mixes report names and saved ad states, and only entries that parse to
        // an AdInfo with PlayStats are kept.
        JSONArray records = new JSONArray(records());
        AdInfo last = null;
        for (int i = 0; i < records.length(); i++) {
            AdInfo ad = new VideoDataStore(activity).parse(records.getString(i));
            last = ad != null && ad.getPlayStats() != null ? ad : last;
        }
        Field field = PlayStats.class.getDeclaredField(name);
        field.setAccessible(true);
        // If no entry held PlayStats, last is still null and this call throws.
        return field.getInt(last.getPlayStats());
    }

    @Test
    public void opensTheAd() throws Exception {
        open(30, false);
        // HTML in the description is shown as plain text, and 12345 downloads are shown as
        // "(12.3K)".
        assertEquals("Game", text(R.attr.tabTextColor));
        assertEquals(4.5f, ((RatingBar) view(R.attr.tabSelectedTextColor)).getRating(), 0);
        assertEquals("(12.3K)", text(R.attr.hintEnabled));
        assertEquals("Fun game", text(R.attr.tabPaddingStart));
        assertEquals(StringResources.BUTTON_DOWNLOAD, text(R.attr.tabTextAppearance));
        assertEquals(StringResources.BUTTON_DOWNLOAD, text(2130772295));
        // Images load off the main thread. Each one is polled up to 200 × 10 ms, with an idle
        // between tries so posted results get applied.
        ImageView[] images = {view(R.attr.tabMaxWidth), view(R.attr.counterEnabled),
                ((ItemView) view(2130772293)).getImageViews().get(0), ((ItemView) view(2130772293)).getImageViews().get(1)};
        for (ImageView image : images) {
            for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
                Thread.sleep(10);
                idle(0);
            }
            assertNotNull(image.getDrawable());
        }
        // Only two screenshots were given, so the third image view of the ItemView stays empty.
        assertNull(((ItemView) view(2130772293)).getImageViews().get(2).getDrawable());
        assertTrue(player.isPlaying());
        assertEquals(60000, player.getDuration());
        assertNull(PlaybackSettings.getPendingVideo(activity));
        assertEquals(1, count("start"));
        // The start report comes with a saved state at position 0.
        assertEquals(0, history("position"));
    }

    @Test
    public void reportsHalfwayOnce() throws Exception {
        open(30, false);
        // The halfway report appears between 29 s and 31 s of playback and is not repeated 10 s
        // later.
        idle(29000);
        assertEquals(0, count("halfway"));
        idle(2000);
        assertEquals(1, count("halfway"));
        idle(10000);
        assertEquals(1, count("halfway"));
    }

    @Test
    public void completesShowsTheEndCardThenClosesItself() throws Exception {
        open(30, false);
        // The end card is the parent of the view that has the counterEnabled id.
        View endCard = (View) view(R.attr.counterEnabled).getParent();
        assertEquals(View.GONE, endCard.getVisibility());
        // Idling the full 60000 ms reaches the end of the media, and the saved position then
        // equals the duration.
        idle(60000);
        assertEquals(1, count("complete"));
        assertEquals(1, count("finished"));
        assertEquals(60000, history("position"));
        assertEquals(60000, history("duration"));
        assertEquals(View.VISIBLE, endCard.getVisibility());
        assertFalse(activity.isFinishing());
        // The end card stays up, and within 7 s more the activity closes itself and reports close
        // once.
        idle(7000);
        assertTrue(activity.isFinishing());
        assertEquals(1, count("close"));
    }

    private boolean back() {
        return activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backAsksBeforeClosing() throws Exception {
        // The same config gives no dialog for the 90-second ad but shows one for the 30-second ad,
        // so the ad's duration field decides whether back asks first.
        AdManager.getInstance().config = new JSONObject("{back_exit: true, exit_dialog: true, dialog_title: 'T', confirm_text: 'Y'}");
        open(90, false);
        assertTrue(back());
        assertNull(ShadowDialog.getLatestDialog());
        // The first activity is destroyed so the second open builds a fresh one from a new pending
        // ad.
        ac.destroy();

        open(30, false);
        assertTrue(back());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The title and confirm text come from the config, while the message and cancel text come
        // from StringResources.
        String[] texts = {"T", StringResources.DIALOG_MESSAGE, "Y", StringResources.DIALOG_CANCEL};
        int[] ids = {android.R.id.title, android.R.id.message, android.R.id.button1, android.R.id.button2};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(texts[i], ((TextView) dialog.findViewById(ids[i])).getText().toString());
        }
        dialog.findViewById(android.R.id.button1).performClick();
        assertEquals(1, count("close"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesWithoutDialogWhenDisabled() throws Exception {
        AdManager.getInstance().config = new JSONObject("{back_exit: true}");
        open(30, false);
        assertTrue(back());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, count("close"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseSavesProgressAndResumePlaysFromThere() throws Exception {
        open(30, false);
        idle(10000);
        // Pausing saves the current position of 10000 and the media length of 60000.
        ac.pause();
        assertEquals(10000, history("position"));
        assertEquals(60000, history("duration"));
        // After resume, the player reopens at the saved position, and another 1000 ms moves it to
        // 11000.
        ac.resume();
        idle(0);
        assertEquals(10000, player.getCurrentPosition());
        idle(1000);
        assertEquals(11000, player.getCurrentPosition());
    }

    @Test
    public void clickOpensTheLandingPageOrTheApp() throws Exception {
        open(30, false);
        // The button with the tabTextAppearance id opens DetailActivity with the clickUrl, the ad,
        // and the full-screen flag.
        view(R.attr.tabTextAppearance).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("file:///landing.html", page.getStringExtra(IntentExtras.EXTRA_URL));
        assertEquals("v1", ((AdInfo) page.getSerializableExtra(IntentExtras.EXTRA_AD_INFO)).getId());
        assertTrue(page.getBooleanExtra(IntentExtras.EXTRA_FULL_SCREEN, false));
        ac.destroy();

        // Preferences persist across both opens in this test, so the click count below includes
        // the click from the first open.
        open(30, true);
        assertEquals(StringResources.BUTTON_OPEN, text(R.attr.tabTextAppearance));
        assertEquals(StringResources.BUTTON_OPEN, text(2130772295));
        ((ItemView) view(2130772293)).getImageViews().get(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PKG + ".Main", intent.getComponent().getClassName());
        assertEquals(2, count("click"));
    }

    @Test
    public void stopSavesTheSoundSetting() throws Exception {
        open(30, false);
        assertTrue(PlaybackSettings.getSoundSetting(activity));
        // The private controller field is read by reflection; clicking its child at index 1 turns
        // sound off, and that setting is saved on stop.
        Field field = VideoVOActivity.class.getDeclaredField("controller");
        field.setAccessible(true);
        ((PlaybackController) field.get(activity)).getChildAt(1).performClick();
        ac.pause().stop();
        assertFalse(PlaybackSettings.getSoundSetting(activity));
    }
}
