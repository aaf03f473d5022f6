/*
 * Drives TGSDK end to end for the facebook, ironsource, leadbolt and unityads adapters, and in one
 * test also adcolony, applovin, lanmei and zplayads, checking the exact order of listener
 * callbacks each produces. Each test resets AdTestSupport, starts TGSDK with meta-data key/value
 * pairs, preloads ad types and reads the recorded calls with took(), which the assertions show
 * returns only the calls since its previous read. Adapters that load through an AsyncTask need the
 * executor run inline and the main looper idled before their callbacks appear. Calls made directly
 * on objects from adapters() play SDK events such as an early close or a skip.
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

import com.apptracker.android.listener.AppModuleListener;
import com.ixderia.sgsdk.AdTestSupport;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGAdType;
import com.ralbetor.GameActivity;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.List;

/** Facebook, ironSource, Leadbolt and Unity Ads through TGSDK, on their SDKs' stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdNetworks2Test {
    private Activity activity;

    @Before
    public void setUp() {
        AdTestSupport.reset();
        // The captured log is cleared too, because logs() results are compared as whole lists and
        // would otherwise carry entries from earlier tests.
        ShadowLog.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void facebookLoadsByPlacementRewardsAndReloads() {
        // With FacebookPlacementId and a separate interstitial placement both set, the CP and
        // Award preloads each report one load.
        start(activity, "FacebookPlacementId", "p1", "FacebookInterstitialPlacementId", "p2");
        preload(activity, TGAdType3rdCP, TGAdType3rdAward);
        assertEquals("[onCPADLoaded[facebook], onVideoADLoaded[facebook]]", took());
        // A loaded Award does not make TGAdType3rdVideo showable with this adapter.
        assertFalse(TGSDK.couldShowAd(config(TGAdType3rdVideo)));
        TGSDK.showAd(activity, config(TGAdType3rdAward));
        // The trailing onVideoADLoaded is the adapter fetching its next rewarded ad after the
        // close, which is why Award is showable again straight away.
        assertEquals("[onShowSuccess[facebook], onADComplete[facebook], onADAward[true, facebook], onADAwardSuccess[facebook], onADClose[facebook], onVideoADLoaded[facebook]]", took());
        assertTrue(TGSDK.couldShowAd(config(TGAdType3rdAward)));

        // Without its own placement the interstitial takes FacebookPlacementId too.
        AdTestSupport.reset();
        // The rewarded placement is set here instead of the interstitial one, so the Pop preload
        // must fall back to p1.
        start(activity, "FacebookPlacementId", "p1", "FacebookRewardedPlacementId", "p2");
        preload(activity, TGAdType3rdPop);
        assertEquals("[onCPADLoaded[facebook]]", took());
        assertTrue(TGSDK.couldShowAd(config(TGAdType3rdPop)));
    }

    @Test
    public void ironsourceLoadsAfterItsTaskShowsAndFollowsTheActivity() {
        // AsyncTasks run inline on submission; their results still reach TGSDK only through the
        // main looper, so nothing is reported until it idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The GameActivity exists before TGSDK starts so that its later pause and resume are
        // forwarded to the ironsource adapter.
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        start(activity, "IronSourceAppKey", "k1", "IronSourceVideoPlacementName", "pv");
        preload(activity, TGAdType3rdAward, TGAdType3rdCP);
        assertEquals("[]", took());
        shadowOf(getMainLooper()).idle();
        // Two preloads yield three callbacks: Award reports onVideoADLoaded twice, CP once.
        assertEquals("[onVideoADLoaded[ironsource], onVideoADLoaded[ironsource], onCPADLoaded[ironsource]]", took());
        TGSDK.showAd(activity, config(TGAdType3rdAward));
        // Unlike facebook, onADAwardSuccess comes before onADAward here; each adapter fixes its
        // own order.
        assertEquals("[onShowSuccess[ironsource], onADComplete[ironsource], onADAwardSuccess[ironsource], onADAward[true, ironsource], onADClose[ironsource], onVideoADLoaded[ironsource]]", took());
        TGSDK.showAd(activity, config(TGAdType3rdVideo));
        // Video is served by the interstitial, and the close fetches the next CP ad.
        assertEquals("[onShowSuccess[ironsource], onADClose[ironsource], onCPADLoaded[ironsource]]", took());
        game.pause().resume();
        // The interstitial is shown with a null placement because only
        // IronSourceVideoPlacementName was set; the lifecycle entries name the GameActivity.
        assertEquals(Arrays.asList("showRewardedVideo pv", "showInterstitial null", "onPause com.ralbetor.GameActivity",
                "onResume com.ralbetor.GameActivity"), logs("IronSource"));
    }

    @Test
    public void leadboltCachesBothModulesAndReportsTheClose() throws Exception {
        start(activity, "LeadboltAppKey", "lk");
        preload(activity, TGAdType3rdAward, TGAdType3rdCP);
        // leadbolt reports each cached module through onVideoADLoaded, CP included, and CP is then
        // showable.
        assertEquals("[onVideoADLoaded[leadbolt], onVideoADLoaded[leadbolt]]", took());
        assertTrue(TGSDK.couldShowAd(config(TGAdType3rdCP)));
        TGSDK.showAd(activity, config(TGAdType3rdAward));
        assertEquals("[onShowSuccess[leadbolt], onADAwardSuccess[leadbolt], onADAward[true, leadbolt], onADComplete[leadbolt], onADClose[leadbolt], onVideoADLoaded[leadbolt]]", took());
        // The user closes the module before its end.
        ((AppModuleListener) adapters().get(0)).onModuleClosed("reward", false);
        // The incomplete close gives award failure and onADAward false, and no reload follows.
        assertEquals("[onADAwardFailed[leadbolt, Leadbolt AD not completed], onADAward[false, leadbolt], onADClose[leadbolt]]", took());
    }

    @Test
    public void unityadsShowsItsZonesAndReportsTheFinish() throws Exception {
        // Only a reward zone is configured; the plain video goes to the zone named defaultZone, as
        // the log below shows.
        start(activity, "UnityadsGameId", "g1", "UnityadsRewardZone", "rz");
        preload(activity, TGAdType3rdAward, TGAdType3rdVideo);
        // Award and Video together give a single onVideoADLoaded.
        assertEquals("[onVideoADLoaded[unityads]]", took());
        TGSDK.showAd(activity, config(TGAdType3rdAward));
        assertEquals("[onShowSuccess[unityads], onADAwardSuccess[unityads], onADAward[true, unityads], onADComplete[unityads], onADClose[unityads], onVideoADLoaded[unityads]]", took());
        // A plain video's finish is no award result; every finish completes.
        TGSDK.showAd(activity, config(TGAdType3rdVideo));
        assertEquals("[onShowSuccess[unityads], onADComplete[unityads], onADClose[unityads], onVideoADLoaded[unityads]]", took());
        assertEquals(Arrays.asList("show rz", "show defaultZone"), logs("UnityAds"));

        TGSDKADUnityads unity = (TGSDKADUnityads) adapters().get(0);
        // A SKIPPED finish on the reward zone reports skip, award failure and onADAward false, yet
        // still completes and closes, with no reload.
        unity.onUnityAdsFinish("rz", UnityAds.FinishState.SKIPPED);
        assertEquals("[onADSkip[unityads], onADAwardFailed[unityads, unityads AD not completed], onADAward[false, unityads], onADComplete[unityads], onADClose[unityads]]", took());
        // CP is not served by unityads, so a direct show fails with the adapter's own message.
        unity.show(activity, TGSDK.getInstance(), config(TGAdType3rdCP));
        assertEquals("[onShowFailed[unityads, I am UnityAds, I could to play video ad.]]", took());
    }

    /** The SDKs that fetch their next ad themselves, each alone: one preload, then the same type shows twice. */
    @Test
    public void sdksFetchTheirNextAdAfterAShow() throws Exception {
        // Each row holds the ad type to preload and show, the adapter name expected in
        // onShowSuccess, then the meta key/value pairs for start.
        String[][] nets = {
                {"TGAdType3rdAward", "adcolony", "AdcolonyAppId", "a", "AdcolonyInterstitialZoneId", "zi", "AdcolonyIncentivizedZoneId", "zr"},
                {"TGAdType3rdCP", "applovin", "ApplovinSDKKey", "k"},
                {"TGAdType3rdAward", "ironsource", "IronSourceAppKey", "k"},
                {"TGAdType3rdAward", "leadbolt", "LeadboltAppKey", "k"},
                {"TGAdType3rdAward", "unityads", "UnityadsGameId", "g"},
                {"TGAdType3rdAward", "lanmei", "LanmeiAppKey", "k"},
                {"TGAdType3rdAward", "zplayads", "ZplayAdsAppId", "a", "ZplayAdsAdUnitId", "u"}};
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (String[] net : nets) {
            // setUp per row runs each network alone, with fresh shared state and log.
            setUp();
            // Index 2 onward is the key/value list; for the applovin row that is ApplovinSDKKey
            // and k.
            start(activity, Arrays.copyOfRange(net, 2, net.length));
            preload(activity, TGAdType.valueOf(net[0]));
            shadowOf(getMainLooper()).idle();
            for (int show = 0; show < 2; show++) {
                // Emptying the record first means startsWith checks only this show; the second
                // pass succeeds only if the adapter fetched again after the first show.
                took();
                TGSDK.showAd(activity, config(TGAdType.valueOf(net[0])));
                assertTrue(net[1] + " " + calls, calls.toString().startsWith("[onShowSuccess[" + net[1] + "]"));
            }
        }
    }

    @Test
    public void errorPaths() throws Exception {
        // One key per network of this file, each enough to create its adapter.
        String[] keys = {"FacebookPlacementId", "IronSourceAppKey", "LeadboltAppKey", "UnityadsGameId"};
        start(activity);
        // With no key set, start creates no adapter.
        assertEquals(0, adapters().size());
        for (String key : keys) {
            AdTestSupport.setMeta(key, "x");
        }
        start(activity);
        List<ITGSDKAD> ads = adapters();
        // With each key set to x, one adapter per network, four in all.
        assertEquals(4, ads.size());

        // Settings emptied after initialize: every load fails.
        for (String key : keys) {
            // Emptied after start, so the adapters exist but each load sees an empty value.
            AdTestSupport.setMeta(key, "");
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        preload(activity, TGAdType3rdAward, TGAdType3rdCP);
        shadowOf(getMainLooper()).idle();
        String empty = "Facebook onError: , 1 - empty placement id";
        // The expected sequence: for Award, facebook, leadbolt's reward module and unityads, whose
        // init failure also yields onShowFailed; then for CP facebook and leadbolt's inapp module,
        // and ironsource's single failure last, after the looper runs.
        assertEquals("[onADFetchFailed[facebook, " + empty + "], onADFetchFailed[leadbolt, Leadbolt onModuleFailed: reward, true], "
                + "onShowFailed[unityads, INITIALIZE_FAILED], onADFetchFailed[unityads, INITIALIZE_FAILED], onADFetchFailed[facebook, " + empty
                + "], onADFetchFailed[leadbolt, Leadbolt onModuleFailed: inapp, true], onADFetchFailed[ironsource, not initialized with an app key]]", took());
        // Shown before ready: the adapters that report it (not ironsource).
        for (ITGSDKAD ad : ads) {
            // Showing each adapter directly skips TGSDK's readiness check.
            ad.show(activity, TGSDK.getInstance(), config(TGAdType3rdAward));
        }
        // ironsource reports nothing here, so four shows give three failures.
        assertEquals("[onShowFailed[facebook, Facebook AD not ready], onShowFailed[leadbolt, Leadbolt not ready], "
                + "onShowFailed[unityads, UnityAds AD rewardedVideoZone not ready]]", took());

        // A missing activity: no adapter.
        for (String name : new String[]{"com.facebook.ads.AudienceNetworkActivity", "com.ironsource.sdk.controller.OpenUrlActivity",
                "com.apptracker.android.module.AppModuleActivity", "com.unity3d.ads.adunit.AdUnitActivity"}) {
            // Each network's required activity is removed; reset below must leave them removed for
            // the final assertion to hold.
            AdTestSupport.removeActivity(name);
        }
        AdTestSupport.reset();
        for (String key : keys) {
            AdTestSupport.setMeta(key, "x");
        }
        start(activity);
        // All four keys are set, yet without their activities no adapter is created.
        assertEquals(0, adapters().size());
    }
}
