/*
 * Covers the youappi, lanmei and zplayads adapters through TGSDK: loads, shows, callback order,
 * SDK events fed in directly, and the keys each needs. Settings accumulate across start calls
 * within a test, which missingKeysAndLoadFailures relies on to create adapters in two steps. The
 * last two tests run networks together to see which answers couldShowAd when another has nothing
 * loaded, including lanmei beside tuia.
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
import android.telephony.TelephonyManager;

import com.ixderia.sgsdk.AdTestSupport;
import com.ixderia.sgsdk.tgsdklib.TGSDK;
import com.ixderia.sgsdk.tgsdklib.ad.*;
import com.youappi.ai.sdk.ads.YARewardedVideoAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class YouappiLanmeiZplayTest {
    /**
     * One recording listener reused by every preload in a test.
     */
    private final ITGPreloadListener preload = rec();
    private Activity activity;

    @Before
    public void setUp() {
        AdTestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void youappi() throws Exception {
        start(activity, "YouappiAppToken", "t", "YouappiRewardedVideoId", "r", "YouappiInterstitialAdId", "i",
                "YouappiInterstitialVideoId", "v");
        preload(activity, TGAdType3rdCP, TGAdType3rdVideo, TGAdType3rdAward);
        assertEquals("[onCPADLoaded[youappi], onVideoADLoaded[youappi], onVideoADLoaded[youappi]]", took());
        String log = String.join("\n", logs("TGSDK")) + "\n";
        // Each youappi placement id is logged prefixed with app1_, the app id TGSDK is started
        // with.
        assertTrue(log, log.contains(": app1_i\n") && log.contains(": app1_v\n") && log.contains(": app1_r\n"));

        // The SDK ends a rewarded ad that gave no reward (skipped).
        ITGSDKAD ad = adapters().get(0);
        // The SDK listener is a private field, reached by reflection to replay a skip at 3 then an
        // end for the rewarded placement.
        Field field = ad.getClass().getDeclaredField("rewardedVideoAdListener");
        field.setAccessible(true);
        YARewardedVideoAd.RewardedVideoAdListener sdk = (YARewardedVideoAd.RewardedVideoAdListener) field.get(ad);
        sdk.onVideoSkipped("app1_r", 3);
        sdk.onAdEnded("app1_r");
        // The skip already triggers a reload, which is reported before the award failure and the
        // close.
        assertEquals("[onADSkip[youappi], onVideoADLoaded[youappi], onADAward[false, youappi], "
                + "onADAwardFailed[youappi, could not get reward], onADClose[youappi]]", took());

        TGSDKADConfig award = config(TGAdType3rdAward);
        assertTrue(TGSDK.couldShowAd(award));
        TGSDK.showAd(activity, award);
        // For youappi the reload is reported before onADClose, unlike the other adapters.
        assertEquals("[onShowSuccess[youappi], onADComplete[youappi], onADAwardSuccess[youappi], "
                + "onADAward[true, youappi], onVideoADLoaded[youappi], onADClose[youappi]]", took());

        ad.show(activity, TGSDK.getInstance(), config(TGAdType3rdNative));
        assertEquals("[onShowFailed[youappi, native not support]]", took());
    }

    @Test
    public void lanmei() throws Exception {
        start(activity, "LanmeiAppKey", "lk");
        TGSDKADConfig award = config(TGAdType3rdAward);
        TGSDKADConfig video = config(TGAdType3rdVideo);
        TGSDK.preloadAd(activity, video, preload);
        assertEquals("[onVideoADLoaded[lanmei]]", took());
        // The init log line must match exactly, with the app key lk.
        assertTrue(logs("VideoSdk").contains("init lk Yomobch1"));
        // A Video preload makes Award showable too.
        assertTrue(TGSDK.couldShowAd(award));
        // Video plays the interstitial video: no award.
        TGSDK.showAd(activity, video);
        assertEquals("[onShowSuccess[lanmei], onADComplete[lanmei], onADClose[lanmei], onVideoADLoaded[lanmei]]", took());

        // A second start with no new pairs; the Award preload's load callback is then discarded by
        // took().
        start(activity);
        TGSDK.preloadAd(activity, award, preload);
        took();
        TGSDK.showAd(activity, award);
        assertEquals("[onShowSuccess[lanmei], onADAward[true, lanmei], onADComplete[lanmei], "
                + "onADAwardSuccess[lanmei], onADClose[lanmei], onVideoADLoaded[lanmei]]", took());
    }

    @Test
    public void zplay() throws Exception {
        start(activity, "ZplayAdsAppId", "za", "ZplayAdsAdUnitId", "zu");
        TGSDKADConfig award = config(TGAdType3rdAward);
        TGSDK.preloadAd(activity, award, preload);
        assertEquals("[onVideoADLoaded[zplayads]]", took());
        assertTrue(TGSDK.couldShowAd(award));
        TGSDK.showAd(activity, award);
        assertEquals("[onShowSuccess[zplayads], onADComplete[zplayads], onADAward[true, zplayads], "
                + "onADAwardSuccess[zplayads], onADClose[zplayads], onVideoADLoaded[zplayads]]", took());

        // The SDK reports an error while playing.
        ((TGSDKADZplayads) adapters().get(0)).onAdsError(3, "e");
        assertEquals("[onShowFailed[zplayads, e], onADAwardFailed[zplayads, e], onADAward[false, zplayads]]", took());
    }

    @Test
    public void missingKeysAndLoadFailures() throws Exception {
        // Each network lacks a required key, lanmei's being empty, so none is created.
        start(activity, "YouappiAppToken", "t", "LanmeiAppKey", "", "ZplayAdsAppId", "za");
        assertTrue(adapters().isEmpty());

        // With the first start's pairs, each network now has both its keys, so three adapters
        // exist.
        start(activity, "YouappiRewardedVideoId", "r", "LanmeiAppKey", "lk", "ZplayAdsAdUnitId", "zu");
        assertEquals(3, adapters().size());
        // The keys are gone by the time of the first preload.
        for (String key : new String[]{"YouappiAppToken", "LanmeiAppKey", "ZplayAdsAdUnitId"}) {
            AdTestSupport.setMeta(key, "");
        }
        TGSDK.preloadAd(activity, config(TGAdType3rdAward), preload);
        // Failures follow adapter order, youappi, lanmei, zplayads, so index 1 below is lanmei.
        assertEquals("[onADFetchFailed[youappi, INVALID_TOKEN : ], onADFetchFailed[lanmei, no app key], "
                + "onADFetchFailed[zplayads, app id or ad unit id missing]]", took());
        // Not ready.
        adapters().get(1).show(activity, TGSDK.getInstance(), config(TGAdType3rdAward));
        assertEquals("[onShowFailed[lanmei, couldShow return false]]", took());
    }

    /** Before ZPLAY's first Award preload it answers not ready, and the next network is asked. */
    @Test
    public void zplayBeforeItsFirstPreload() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        start(activity, "ZplayAdsAppId", "za", "ZplayAdsAdUnitId", "zu", "IronSourceAppKey", "k");
        preload(activity, TGAdType3rdCP);
        shadowOf(getMainLooper()).idle();
        // Only CP was preloaded, so Award's readiness must come from ironsource.
        assertTrue(TGSDK.couldShowAd(config(TGAdType3rdAward)));
    }

    /** Every preload reaches both; each sets itself up on the first preload of a type it serves. */
    @Test
    public void lanmeiAndTuiaTogether() {
        // Without phone-state permission tuia takes TGSDK_DEVICE_ID as the device id.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        start(activity, "LanmeiAppKey", "lk", "TuiaAppKey", "ta", "TuiaAppSecret", "sec", "TuiaSlotId", "slot", "TGSDK_DEVICE_ID", "dev");
        preload(activity, TGAdType3rdPop, TGAdType3rdAward, TGAdType3rdInteract);
        // Only lanmei reports a load, yet Interact is showable: tuia answers without any callback.
        assertEquals("[onVideoADLoaded[lanmei]]", took());
        assertTrue(TGSDK.couldShowAd(config(TGAdType3rdInteract)));
    }
}
