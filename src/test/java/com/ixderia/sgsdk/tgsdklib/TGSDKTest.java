/*
 * Tests TGSDK's core: which adapters start creates from meta keys and declared activities, the
 * preload/couldShowAd/showAd path, the TGInteractActivity that shows web ads, the links the
 * juzhang, tuia and yima adapters build, and lifecycle forwarding from GameActivity. Web adapters
 * serve only TGAdType3rdInteract and show by starting TGInteractActivity with a url extra, which
 * shownUrl() reads back. The tuia link test unpacks its md parameter, a base64 gzip of JSON user
 * data, and recomputes its signature with TGSDKUtil.SHA1.
 */
package com.ixderia.sgsdk.tgsdklib;

import static com.ixderia.sgsdk.AdTestSupport.*;
import static com.ixderia.sgsdk.tgsdklib.ad.TGAdType.TGAdType3rdAward;
import static com.ixderia.sgsdk.tgsdklib.ad.TGAdType.TGAdType3rdInteract;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixderia.sgsdk.AdTestSupport;
import com.ixderia.sgsdk.tgsdklib.ad.ITGSDKAD;
import com.ixderia.sgsdk.tgsdklib.ad.TGSDKADConfig;
import com.ralbetor.GameActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;

@RunWith(RobolectricTestRunner.class)
public class TGSDKTest {
    private Activity activity;

    @Before
    public void setUp() {
        AdTestSupport.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Adapter names in adapters() order, so the lists below also fix that order.
     */
    private static String names() throws Exception {
        List<String> names = new ArrayList<>();
        for (ITGSDKAD ad : adapters()) {
            names.add(ad.name());
        }
        return names.toString();
    }

    /**
     * Takes the next started intent, so each call consumes one show.
     */
    private String shownUrl() {
        return shadowOf(activity).getNextStartedActivity().getStringExtra("url");
    }

    @Test
    public void initializeCreatesOnlyConfiguredAdapters() throws Exception {
        start(activity, "JuzhangAppKey", "jk", "YimaAppKey", "yk");
        assertEquals("app1", TGSDK.getInstance().appID);
        assertEquals("ch1", TGSDK.getInstance().channelID);
        // yima is absent: YimaAppKey alone does not create it, whereas with YimaSign as well it is
        // created in webAdaptersFillTheirLinks.
        assertEquals("[juzhang]", names());

        AdTestSupport.removeActivity(TGInteractActivity.class.getName());
        // With TGInteractActivity undeclared no web adapter is created, though JuzhangAppKey is
        // still set.
        start(activity);
        assertEquals("[]", names());
    }

    @Test
    public void preloadThenShow() {
        start(activity, "JuzhangAppKey", "jk");
        TGSDKADConfig interact = config(TGAdType3rdInteract);
        assertFalse(TGSDK.couldShowAd(interact));
        TGSDK.preloadAd(activity, interact, rec());
        // The web preload completes synchronously: showable right after the call.
        assertTrue(TGSDK.couldShowAd(interact));
        TGSDK.showAd(activity, interact);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TGInteractActivity.class.getName(), started.getComponent().getClassName());

        TGSDK.showAd(activity, config(TGAdType3rdAward));
        // No adapter serves Award, so nothing starts and TGSDK reports the failure with an empty
        // adapter name.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("[onShowFailed[, no ad to show for [s1]]]", calls.toString());
    }

    @Test
    public void interactActivityShowsTheUrl() {
        TGInteractActivity.start(activity, "file:///ad.html", "juzhang", true, rec());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ActivityController<TGInteractActivity> controller = Robolectric.buildActivity(TGInteractActivity.class, intent).setup();
        // The WebView is the first child of the content view.
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        WebView webView = (WebView) content.getChildAt(0);
        assertEquals("file:///ad.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals(WebSettings.LOAD_NO_CACHE, webView.getSettings().getCacheMode());
        assertEquals("[onShowSuccess[juzhang]]", calls.toString());
        // onADClose is reported when the activity is torn down.
        controller.pause().stop().destroy();
        assertEquals("[onShowSuccess[juzhang], onADClose[juzhang]]", calls.toString());
    }

    @Test
    public void webAdaptersFillTheirLinks() throws Exception {
        // As on current Android, the device id can't be read: tuia takes TGSDK_DEVICE_ID.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        start(activity, "JuzhangAppKey", "jk", "YimaAppKey", "yk", "YimaSign", "ys", "TuiaAppKey", "ta",
                "TuiaAppSecret", "sec", "TuiaSlotId", "slot", "TGSDK_DEVICE_ID", "dev");
        TGSDKADConfig interact = config(TGAdType3rdInteract);
        // A null listener is accepted.
        TGSDK.preloadAd(activity, interact, null);
        List<ITGSDKAD> ads = adapters();
        assertEquals("[juzhang, tuia, yima]", names());

        ads.get(0).show(activity, TGSDK.getInstance(), interact);
        assertEquals("http://iad.api.adjuz.net/index.html?appkey=jk", shownUrl());
        ads.get(2).show(activity, TGSDK.getInstance(), interact);
        // Without a logged-in user, user_id is not_login, and the sign comes from YimaSign.
        assertEquals("https://display.intdmp.com/site_login_ijf.htm?app_key=yk&user_id=not_login&sign=ys", shownUrl());

        ads.get(1).show(activity, TGSDK.getInstance(), interact);
        Uri link = Uri.parse(shownUrl());
        assertEquals("ta", link.getQueryParameter("appKey"));
        assertEquals("slot", link.getQueryParameter("adslotId"));
        String md = link.getQueryParameter("md");
        // md is base64 of gzipped UTF-8 JSON holding the device id under imei, the os and nt.
        GZIPInputStream gunzip = new GZIPInputStream(new ByteArrayInputStream(Base64.decode(md, Base64.DEFAULT)));
        JSONObject user = new JSONObject(new String(gunzip.readAllBytes(), "UTF-8"));
        assertEquals("dev", user.getString("imei"));
        assertEquals("Android", user.getString("os"));
        assertTrue(user.has("nt"));
        String timestamp = link.getQueryParameter("timestamp");
        String nonce = link.getQueryParameter("nonce");
        // The singature parameter must equal SHA1 of the secret, md, timestamp and nonce joined as
        // shown.
        assertEquals(TGSDKUtil.SHA1("sec=" + md + "&" + timestamp + "=" + nonce), link.getQueryParameter("singature"));
        // Pins TGSDKUtil.SHA1 to lowercase hex of the standard SHA-1 digest.
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", TGSDKUtil.SHA1("abc"));

        // Not Interact: none could show, and each show fails.
        TGSDKADConfig award = config(TGAdType3rdAward);
        for (ITGSDKAD ad : ads) {
            assertFalse(ad.couldShow(award));
            ad.show(activity, TGSDK.getInstance(), award);
        }
        // Each web adapter refuses Award, both in couldShow and in show.
        assertEquals("[onShowFailed[juzhang, show ad error], onShowFailed[tuia, show ad error], onShowFailed[yima, show ad error]]", calls.toString());

        // A configured URL replaces juzhang's default.
        AdTestSupport.reset();
        start(activity, "JuzhangAppKey", "jk", "JuzhangAndroidURL", "file:///j.html?k=%s");
        TGSDK.preloadAd(activity, interact, null);
        TGSDK.showAd(activity, interact);
        // %s in JuzhangAndroidURL receives the app key.
        assertEquals("file:///j.html?k=jk", shownUrl());

        // A device that gives no id (null, without throwing): tuia takes TGSDK_DEVICE_ID too.
        AdTestSupport.reset();
        shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(true);
        start(activity, "TuiaAppKey", "ta", "TuiaAppSecret", "sec", "TuiaSlotId", "slot", "TGSDK_DEVICE_ID", "dev");
        TGSDK.preloadAd(activity, interact, null);
        // Showable means tuia built its link from TGSDK_DEVICE_ID.
        assertTrue(TGSDK.couldShowAd(interact));
    }

    @Test
    public void lifecycleReachesTheAdapters() throws Exception {
        // The recorder is added as an adapter so every lifecycle call GameActivity forwards lands
        // in calls.
        adapters().add(rec());
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        shadowOf(controller.get()).callOnActivityResult(1, 2, null);
        controller.get().onRequestPermissionsResult(3, new String[]{"p"}, new int[]{0});
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        String game = controller.get().toString();
        // Each entry embeds the activity's toString; the exact list shows no onCreate reaches
        // adapters, while onStart through onDestroy all do, in order.
        assertEquals(Arrays.asList("onStart[" + game + "]", "onResume[" + game + "]", "onActivityResult[" + game + ", 1, 2, null]",
                "onRequestPermissionsResult[" + game + ", 3, [p], [0]]", "back[" + game + "]",
                "onPause[" + game + "]", "onStop[" + game + "]", "onDestroy[" + game + "]"), calls);
    }
}
