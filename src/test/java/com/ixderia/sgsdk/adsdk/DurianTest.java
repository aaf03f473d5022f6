/*
 * Exercises the durian adapter through TGSDK over XMedia, feeding it an ad source document written
 * to a temporary folder and passed as a file: URL. Helpers write the source JSON with the ad's
 * title, video and icon URLs and download directory, start TGSDK with DurianAppID and that source,
 * then poll until a given callback appears. Shows are driven by building the VideoVOActivity that
 * showAd starts and sending it completion, a click and the back key, and the assertions fix which
 * award, complete, click and close callbacks follow.
 */
package com.ixderia.sgsdk.adsdk;

import static android.os.Looper.getMainLooper;
import static com.ixderia.sgsdk.AdTestSupport.*;
import static com.ixderia.sgsdk.tgsdklib.ad.TGAdType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.R;
import android.util.Base64;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ixderia.sgsdk.AdTestSupport;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.lorreto.media.VideoVOActivity;
import com.lorreto.media.XMedia;
import com.lorreto.media.util.PlaybackSettings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The durian adapter through TGSDK, on XMedia with an ad source written into a temp dir. */
@RunWith(RobolectricTestRunner.class)
public class DurianTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * One Award config shared by every test, used for preload, couldShowAd and showAd alike.
     */
    private final TGSDKADConfig award = config(TGAdType3rdAward);
    private Activity activity;
    private File videoDir;

    @Before
    public void setUp() {
        AdTestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only a path here; preloadAd must put the downloaded video into it.
        videoDir = new File(tmp.getRoot(), "videos");
    }

    /** An ad source (file: URL) whose ad's video is at videoUrl, with a one-pixel PNG icon. */
    private String adSource(String videoUrl) throws Exception {
        // newFile with a fixed name fails if the file already exists, so adSource and loaded() can
        // each run once per test.
        File doc = tmp.newFile();
        File icon = tmp.newFile("i.png");
        Files.write(icon.toPath(), Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC", 0));
        Files.write(doc.toPath(), ("{ad: {id: 'a1', title: 'Ad one', duration: 30, videoUrl: '" + videoUrl + "', iconUrl: '"
                + icon.toURI() + "', videoDir: '" + videoDir + "'}, settings: {back_exit: true}}").getBytes());
        return doc.toURI().toString();
    }

    /** The durian settings (source null: none), TGSDK with the listeners, and an Award preload; waits for call. */
    private void preload(String source, String call) throws Exception {
        // The source goes in as meta under XMedia.AD_SOURCE; a null source leaves the adapter with
        // none.
        start(activity, "DurianAppID", "d1", XMedia.AD_SOURCE, source);
        TGSDK.preloadAd(activity, award, rec());
        // Loading is asynchronous: up to 500 rounds of 10 ms, about 5 s, each running pending
        // main-looper work; on timeout it returns quietly and the caller's assertion reports the
        // failure.
        for (int i = 0; i < 500 && !calls.toString().contains(call); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    private void loaded() throws Exception {
        File video = tmp.newFile("v.mp4");
        // Three bytes are enough content for the file to be downloaded into videoDir as v.mp4.
        Files.write(video.toPath(), new byte[]{1, 2, 3});
        preload(adSource(video.toURI().toString()), "onVideoADLoaded");
    }

    /** showAd, then the screen it started. */
    private VideoVOActivity show() {
        TGSDK.showAd(activity, award);
        // Robolectric records the intent rather than launching the screen, so the test builds the
        // activity from it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(VideoVOActivity.class, intent).setup().get();
    }

    private void back(VideoVOActivity screen) {
        // A single key-down event, which the assertions show ends the screen and fires onADClose.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void preloadLoadsTheAdOnce() throws Exception {
        assertFalse(TGSDK.couldShowAd(award));
        loaded();
        assertEquals("[onVideoADLoaded[durian]]", calls.toString());
        assertTrue(new File(videoDir, "v.mp4").isFile());
        assertTrue(TGSDK.couldShowAd(award));

        // A second init would save the sound setting again.
        PlaybackSettings.saveSoundSetting(activity, false);
        // Still one onVideoADLoaded and the setting still false: the second preload neither
        // re-initialises nor reloads.
        TGSDK.preloadAd(activity, award, rec());
        assertFalse(PlaybackSettings.getSoundSetting(activity));
        assertEquals("[onVideoADLoaded[durian]]", calls.toString());
    }

    @Test
    public void showPlaysTheAd() throws Exception {
        loaded();
        calls.clear();
        VideoVOActivity screen = show();
        // The screen's title view carries the id R.attr.tabTextColor and shows the ad's title from
        // the source.
        assertEquals("Ad one", ((TextView) screen.findViewById(R.attr.tabTextColor)).getText().toString());
        assertEquals("[onShowSuccess[durian]]", calls.toString());
        // onCompletion with a null player marks the video complete, so back then yields award
        // success.
        screen.onCompletion(null);
        back(screen);
        assertEquals("[onShowSuccess[durian], onADAwardSuccess[durian], onADComplete[durian], onADClose[durian]]", calls.toString());

        calls.clear();
        back(show());
        // Back with neither completion nor a click ends as award failure.
        assertEquals("[onShowSuccess[durian], onADAwardFailed[durian, No complete or click], onADClose[durian]]", calls.toString());

        calls.clear();
        screen = show();
        // A click without completion also earns the award, reported before onADClick.
        screen.findViewById(R.attr.tabTextAppearance).performClick();
        back(screen);
        assertEquals("[onShowSuccess[durian], onADAwardSuccess[durian], onADComplete[durian], onADClick[durian], onADClose[durian]]",
                calls.toString());
    }

    @Test
    public void withoutAnAdNothingShows() throws Exception {
        String none = tmp.getRoot().toURI() + "none";
        // Three ways to fail: no source, a source file that does not exist, and a source whose
        // video file does not exist.
        for (String source : new String[]{null, none, adSource(none)}) {
            setUp();
            preload(source, "onADFetchFailed");
            assertFalse(TGSDK.couldShowAd(award));
            TGSDK.showAd(activity, award);
            // The show failure has an empty adapter name: TGSDK itself finds no ad for scene s1.
            assertTrue(calls.toString(), calls.toString().matches("\\[onADFetchFailed\\[durian, .+\\], onShowFailed\\[, no ad to show for \\[s1\\]\\]\\]"));
        }
        // createADSDKs builds adapters from the current settings, durian first, bypassing TGSDK's
        // readiness check on show.
        ITGSDKAD durian = TGSDKADSDKFactory.createADSDKs(TGSDK.getInstance()).get(0);
        durian.setADListener(rec());
        durian.show(activity, TGSDK.getInstance(), config(TGAdType3rdNative));
        assertTrue(calls.toString().endsWith("onShowFailed[durian, native not support]]"));
    }
}
