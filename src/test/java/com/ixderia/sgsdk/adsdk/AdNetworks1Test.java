/*
 * Drives five ad networks through TGSDK under Robolectric and checks the exact order of listener
 * calls each one makes. Each test clears shared static state first, sets manifest meta-data with
 * setMeta or start, then calls start, preload and showAd, and compares took(), which returns and
 * clears the recorded calls. Order matters: setMeta must come before start, because start's
 * initialize decides from those keys and the declared activities which adapters exist. Adapters
 * are reached by reflection through adapters() so their callbacks can be fired directly, outside a
 * show.
 */
package com.ixderia.sgsdk.adsdk;

import static com.ixderia.sgsdk.AdTestSupport.*;
import static com.ixderia.sgsdk.tgsdklib.ad.TGAdType.TGAdType3rdAward;
import static com.ixderia.sgsdk.tgsdklib.ad.TGAdType.TGAdType3rdCP;
import static com.ixderia.sgsdk.tgsdklib.ad.TGAdType.TGAdType3rdVideo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.ixderia.sgsdk.AdTestSupport;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.TGSDKUtil;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ralbetor.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** AdColony, AdMob, AppLovin, Appnext and Chartboost through TGSDK, on their SDKs' stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdNetworks1Test {
    /** Per network: the activity its check asks for, then its required keys. */
    private static final String[][] NETS = {
            {"com.jirbo.adcolony.AdColonyFullscreen", "AdcolonyAppId", "AdcolonyInterstitialZoneId", "AdcolonyIncentivizedZoneId"},
            {"com.google.android.gms.ads.AdActivity", "AdMobAppId", "AdMobInterstitialUnitId"},
            {"com.applovin.adview.AppLovinInterstitialActivity", "ApplovinSDKKey"},
            {"com.appnext.ads.interstitial.InterstitialActivity", "AppnextPlacementId"},
            {"com.chartboost.sdk.CBImpressionActivity", "ChartboostAppId", "ChartboostAppSignature"}};
    /**
     * A plain Activity built fresh for each test; chartboost swaps in a GameActivity instead.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // Runs before the activity is built, so no TGSDK, XMedia or PlayableAds singleton,
        // meta-data key or recorded call from an earlier test carries over.
        AdTestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * True only when every given type can be shown; it stops at the first false, and no types
     * gives true.
     */
    private static boolean could(TGAdType... types) {
        for (TGAdType type : types) {
            if (!TGSDK.couldShowAd(config(type))) {
                return false;
            }
        }
        return true;
    }

    /** Without its own video zone, Video shows in the interstitial zone. */
    @Test
    public void adcolony() {
        start(activity, "AdcolonyAppId", "a", "AdcolonyInterstitialZoneId", "zi", "AdcolonyIncentivizedZoneId", "zr");
        // Nothing is loaded yet, so even with every key set the award ad cannot show.
        assertFalse(could(TGAdType3rdAward));
        // Preloading the award type alone reports three loads, one CP and two video, as the next
        // assertion expects.
        preload(activity, TGAdType3rdAward);
        assertEquals("[onCPADLoaded[adcolony], onVideoADLoaded[adcolony], onVideoADLoaded[adcolony]]", took());
        // After that one preload all three types can show, Video included, though no video zone
        // key was set.
        assertTrue(could(TGAdType3rdAward, TGAdType3rdCP, TGAdType3rdVideo));
        TGSDK.showAd(activity, config(TGAdType3rdAward));
        assertEquals("[onShowSuccess[adcolony], onADAwardSuccess[adcolony], onADAward[true, adcolony], "
                + "onADComplete[adcolony], onADClose[adcolony], onVideoADLoaded[adcolony]]", took());
        // A Video show in the interstitial zone ends with both the CP and the video slot loaded
        // again.
        TGSDK.showAd(activity, config(TGAdType3rdVideo));
        assertEquals("[onShowSuccess[adcolony], onADComplete[adcolony], onADClose[adcolony], "
                + "onCPADLoaded[adcolony], onVideoADLoaded[adcolony]]", took());
    }

    @Test
    public void admob() throws Exception {
        start(activity, "AdMobAppId", "a", "AdMobInterstitialUnitId", "ui", "AdMobVideoUnitId", "uv", "AdMobRewardedUnitId", "ur");
        preload(activity, TGAdType3rdCP, TGAdType3rdVideo, TGAdType3rdAward);
        assertEquals("[onCPADLoaded[admob], onVideoADLoaded[admob], onVideoADLoaded[admob]]", took());
        assertTrue(could(TGAdType3rdCP, TGAdType3rdVideo, TGAdType3rdAward));
        // Starts true, so the assertion can only pass if the background call really returned
        // false.
        boolean[] offMain = {true};
        // The same award check as above, but made off the main thread, where AdMob answers false.
        Thread thread = new Thread(() -> offMain[0] = TGSDK.couldShowAd(config(TGAdType3rdAward)));
        thread.start();
        // join makes sure the thread has finished and its write is visible before it is read.
        thread.join();
        assertFalse(offMain[0]);

        // A close with no onRewarded since the show: no reward; the slot loads again.
        ((TGSDKADAdmob) adapters().get(0)).onRewardedVideoAdClosed();
        // The reload comes first, then a failed award with the reason "couldReward is false", then
        // skip and close.
        assertEquals("[onVideoADLoaded[admob], onADAwardFailed[admob, couldReward is false], onADAward[false, admob], "
                + "onADSkip[admob], onADClose[admob]]", took());
        TGSDK.showAd(activity, config(TGAdType3rdAward));
        assertEquals("[onShowSuccess[admob], onADAward[true, admob], onVideoADLoaded[admob], onADAwardSuccess[admob], "
                + "onADComplete[admob], onADClose[admob]]", took());
        TGSDK.showAd(activity, config(TGAdType3rdCP));
        // An interstitial show ends with a CP reload and no award or complete calls.
        assertEquals("[onShowSuccess[admob], onCPADLoaded[admob], onADClose[admob]]", took());
        // Both slots were reloaded by the shows, so CP and Award can show again.
        assertTrue(could(TGAdType3rdCP, TGAdType3rdAward));
    }

    @Test
    public void applovin() throws Exception {
        start(activity, "ApplovinSDKKey", "k");
        preload(activity, TGAdType3rdCP, TGAdType3rdVideo, TGAdType3rdAward);
        // The third preload, for Award, is reported as onCPADLoaded, not as a video load.
        assertEquals("[onCPADLoaded[applovin], onVideoADLoaded[applovin], onCPADLoaded[applovin]]", took());
        assertTrue(could(TGAdType3rdCP, TGAdType3rdVideo, TGAdType3rdAward));
        TGSDK.showAd(activity, config(TGAdType3rdAward));
        assertEquals("[onShowSuccess[applovin], onADComplete[applovin], onADAwardSuccess[applovin], onADAward[true, applovin], "
                + "onVideoADLoaded[applovin], onCPADLoaded[applovin], onADClose[applovin]]", took());

        TGSDKADApplovin applovin = (TGSDKADApplovin) adapters().get(0);
        // Both callbacks are fired with null arguments; each gives one onADAwardFailed with its
        // own reason, then onADAward false.
        applovin.userDeclinedToViewAd(null);
        applovin.userRewardRejected(null, null);
        assertEquals("[onADAwardFailed[applovin, userDeclinedToViewAd], onADAward[false, applovin], "
                + "onADAwardFailed[applovin, userRewardRejected], onADAward[false, applovin]]", took());
    }

    @Test
    public void appnext() throws Exception {
        start(activity, "AppnextPlacementId", "p", "AppnextRewardPlacementId", "pr");
        preload(activity, TGAdType3rdAward, TGAdType3rdVideo, TGAdType3rdCP);
        assertEquals("[onVideoADLoaded[appnext], onVideoADLoaded[appnext], onCPADLoaded[appnext]]", took());
        List<String> loaded = new ArrayList<>();
        // Keeps only the load lines of TGSDKUtil.TAG, to check which placement each slot used: the
        // rewarded slot uses pr, the fullscreen and interstitial slots use p.
        for (String line : logs(TGSDKUtil.TAG)) {
            if (line.contains("adLoaded")) {
                loaded.add(line);
            }
        }
        assertEquals("[Appnext RewardedVideo adLoaded : pr, Appnext FullscreenVideo adLoaded : p, "
                + "Appnext Interstitial adLoaded : p]", loaded.toString());

        assertTrue(could(TGAdType3rdAward, TGAdType3rdVideo, TGAdType3rdCP));
        TGSDK.showAd(activity, config(TGAdType3rdAward));
        assertEquals("[onShowSuccess[appnext], onADComplete[appnext], onADAward[true, appnext], onADAwardSuccess[appnext], "
                + "onADClose[appnext], onVideoADLoaded[appnext]]", took());
        // A click on the rewarded ad, then a close before its end: no reward.
        TGSDKADAppnext appnext = (TGSDKADAppnext) adapters().get(0);
        // Sets the private showReward field through reflection, so the close below is handled as
        // the close of a rewarded ad that never reached its end.
        Field showReward = TGSDKADAppnext.class.getDeclaredField("showReward");
        showReward.setAccessible(true);
        showReward.set(appnext, true);
        appnext.adClicked();
        appnext.onAdClosed();
        assertEquals("[onADClick[appnext], onADAwardFailed[appnext, couldReward is false], onADAward[false, appnext], "
                + "onADClose[appnext]]", took());
        TGSDK.showAd(activity, config(TGAdType3rdVideo));
        assertEquals("[onShowSuccess[appnext], onADComplete[appnext], onADClose[appnext], "
                + "onVideoADLoaded[appnext]]", took());
        TGSDK.showAd(activity, config(TGAdType3rdCP));
        assertEquals("[onShowSuccess[appnext], onADClose[appnext], onCPADLoaded[appnext]]", took());
    }

    @Test
    public void chartboost() throws Exception {
        // Created but not started: the lifecycle must reach the Chartboost adapter through
        // GameActivity and ActivityLifeCallbacks, which a plain Activity would not do.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).create();
        activity = game.get();
        start(activity, "ChartboostAppId", "a", "ChartboostAppSignature", "s");
        preload(activity, TGAdType3rdCP, TGAdType3rdAward);
        assertEquals("[onCPADLoaded[chartboost], onVideoADLoaded[chartboost]]", took());
        // Video can show although only CP and Award were preloaded.
        assertTrue(could(TGAdType3rdCP, TGAdType3rdVideo, TGAdType3rdAward));
        TGSDK.showAd(activity, config(TGAdType3rdAward));
        assertEquals("[onShowSuccess[chartboost], onVideoADLoaded[chartboost], onADAward[true, chartboost], "
                + "onADAwardSuccess[chartboost], onADComplete[chartboost], onADClose[chartboost]]", took());
        // A close with no completion since the show: no reward.
        ((TGSDKADChartboost) adapters().get(0)).didCloseRewardedVideo("Default");
        // The reason is "Chartboost RewardVideo not complete", because no completion came after
        // the show.
        assertEquals("[onADAwardFailed[chartboost, Chartboost RewardVideo not complete], onADAward[false, chartboost], "
                + "onADClose[chartboost]]", took());

        game.start().resume();
        // ActivityLifeCallbacks passes the press on to TGSDK and returns false, so it also reaches
        // the adapter and shows up in the log as onBackPressed.
        activity.onBackPressed();
        game.pause().stop();
        // The "Chartboost " prefix is removed from each logged message before they are compared.
        assertEquals("[onCreate GameActivity, onStart GameActivity, onStart GameActivity, onResume GameActivity, "
                + "onBackPressed, onPause GameActivity, onStop GameActivity]", logs(Chartboost.TAG).toString().replace("Chartboost ", ""));
    }

    @Test
    public void errorPaths() throws Exception {
        // Starts at index 1, so every required key of all five networks is set while index 0, the
        // activity, stays declared; five adapters follow.
        for (String[] net : NETS) {
            for (int i = 1; i < net.length; i++) {
                AdTestSupport.setMeta(net[i], "v");
            }
        }
        start(activity);
        List<ITGSDKAD> ads = adapters();
        assertEquals(5, ads.size());
        // With nothing loaded, TGSDK's own show fails with an empty network name; each adapter's
        // show is then called directly and reports its own reason.
        TGSDK.showAd(activity, config(TGAdType3rdAward));
        for (ITGSDKAD ad : ads) {
            ad.show(activity, TGSDK.getInstance(), config(TGAdType3rdAward));
        }
        assertEquals("[onShowFailed[, no ad to show for [s1]], onShowFailed[adcolony, not ready], "
                + "onShowFailed[admob, couldShow return false], onShowFailed[applovin, applovin not ready], "
                + "onShowFailed[appnext, couldShow return false], onShowFailed[chartboost, couldShow return false]]", took());
        // AdMob: no rewarded or video unit id; AppLovin and Chartboost: keys emptied after initialize.
        AdTestSupport.setMeta("ApplovinSDKKey", "");
        AdTestSupport.setMeta("ChartboostAppId", "");
        preload(activity, TGAdType3rdAward, TGAdType3rdVideo);
        // Only the presence of each failure is checked, not its place among the other recorded
        // calls.
        assertTrue(calls.contains("onADFetchFailed[admob, AdMob onRewardedVideoAdFailedToLoad ERROR_CODE_INVALID_REQUEST]"));
        assertTrue(calls.contains("onADFetchFailed[admob, AdMob onAdFailedToLoad ERROR_CODE_INVALID_REQUEST]"));
        assertTrue(calls.contains("onADFetchFailed[applovin, applovin failedToReceiveAd : -1]"));
        assertTrue(calls.contains("onADFetchFailed[chartboost, Chartboost didFailToLoadRewardedVideo : Default - NOT_STARTED]"));
        assertTrue(calls.contains("onADFetchFailed[chartboost, Chartboost didFailToLoadInterstitial : Default - NOT_STARTED]"));

        // A missing key, then a missing activity: the adapter is not created.
        AdTestSupport.reset();
        for (String[] net : NETS) {
            // Starts at index 2 and leaves out the first key; AppLovin and Appnext have only one
            // key, so nothing is set for them.
            for (int i = 2; i < net.length; i++) {
                AdTestSupport.setMeta(net[i], "v");
            }
            start(activity);
            // net[1], the missing key, is the assertion message, so a failure names the network.
            assertEquals(net[1], 0, adapters().size());
            AdTestSupport.setMeta(net[1], "v");
            // Activities removed here are not restored by reset, so the earlier networks, which
            // keep their keys, stay without an adapter in later rounds.
            AdTestSupport.removeActivity(net[0]);
            start(activity);
            assertEquals(net[0], 0, adapters().size());
        }
    }
}
