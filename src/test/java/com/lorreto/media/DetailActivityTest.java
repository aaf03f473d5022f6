/*
 * Starts DetailActivity the way an ad click does, with an Intent holding a page URL and an AdInfo.
 * The test then drives the activity's WebView through Robolectric's shadow WebViewClient. It
 * checks how the page loads, how links are routed by scheme to other activities or back into the
 * page, which event names are recorded under the ad's id in EventReporter's preferences, and when
 * the activity finishes. The helper start rebuilds the activity and refreshes web and client, so
 * tests call it before touching either one.
 */
package com.lorreto.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.R;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ixderia.sgsdk.AdTestSupport;
import com.lorreto.media.cache.ContentCache;
import com.lorreto.media.config.IntentExtras;
import com.lorreto.media.event.EventReporter;
import com.lorreto.media.model.AdInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

/** The landing page, started as the ad's click starts it: an Intent with the URL and the ad. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    /**
     * URL is the page loaded on start; SOURCE is the ad source that an ad_action link loads later.
     */
    private static final String URL = "file:///sdcard/page.html";
    private static final String SOURCE = "file:///sdcard/ad.html";
    private DetailActivity activity;
    private WebView web;
    private WebViewClient client;

    private void start(String source, boolean hideBack) throws Exception {
        // hideBack decides whether the back button view exists at all, while pageKey names the
        // cached page used when the source is empty.
        AdInfo ad = new AdInfo(new JSONObject().put("id", "ad1").put("source", source).put("pageKey", "page1")
                .put("hideBack", hideBack));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra(IntentExtras.EXTRA_URL, URL).putExtra(IntentExtras.EXTRA_AD_INFO, ad);
        activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // The WebView is looked up by the id 88 that the activity gives it.
        web = activity.findViewById(88);
        client = shadowOf(web).getWebViewClient();
    }

    private String records() {
        // Records are kept as one JSON array string of event names under the ad's id.
        return activity.getSharedPreferences(EventReporter.PREFS, Context.MODE_PRIVATE).getString("ad1", null);
    }

    private void assertOpened(String action, String url) {
        // Each call takes the next started Intent off the shadow's queue, so consecutive checks
        // see launches in order.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    @Test
    public void loadsThePageAndShowsBackButtonOnceFinished() throws Exception {
        start(SOURCE, false);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        // Mixed content is refused, and a JsBridge is exposed under the configured interface name.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        assertTrue(shadowOf(web).getJavascriptInterface(IntentExtras.JS_INTERFACE_NAME) instanceof JsBridge);
        // The back button carries the id R.attr.itemTextColor; it starts hidden but already has
        // its image.
        ImageView back = activity.findViewById(R.attr.itemTextColor);
        assertEquals(View.GONE, back.getVisibility());
        assertNotNull(back.getDrawable());

        client.onPageFinished(web, URL);
        client.onPageFinished(web, URL);
        // After two finish callbacks the records hold exactly one page_finished and one
        // page_shown, and the button is visible.
        assertEquals(View.VISIBLE, back.getVisibility());
        assertEquals("[\"page_finished\",\"page_shown\"]", records());

        start(SOURCE, true);
        client.onPageFinished(web, URL);
        // With hideBack true the button view is never added, so the lookup returns null.
        assertNull(activity.findViewById(R.attr.itemTextColor));
    }

    @Test
    public void handlesLinks() throws Exception {
        start(SOURCE, false);
        // Each scheme gets its own route: tel goes to a dial Intent, an open: prefix is stripped
        // and the rest is viewed, and a local .apk file and mailto links are viewed.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:123"));
        assertOpened(Intent.ACTION_DIAL, "tel:123");
        assertTrue(client.shouldOverrideUrlLoading(web, "open:http://x"));
        assertOpened(Intent.ACTION_VIEW, "http://x");
        assertTrue(client.shouldOverrideUrlLoading(web, "file:///sdcard/game.apk"));
        assertOpened(Intent.ACTION_VIEW, "file:///sdcard/game.apk");
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:a@b.c"));
        assertOpened(Intent.ACTION_VIEW, "mailto:a@b.c");
        // checkActivities(true) makes launching an Intent that nothing handles fail. The geo link
        // still counts as handled, and no exception reaches the test.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "geo:0,0"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // An ordinary page link returns false so the WebView loads it itself, and nothing is
        // started.
        assertFalse(client.shouldOverrideUrlLoading(web, "file:///sdcard/next.html"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The ad_action query makes the view load the ad source. The load is posted to the main
        // looper, so idle must run before the check.
        assertTrue(client.shouldOverrideUrlLoading(web, "file:///sdcard/x?ad_action"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SOURCE, shadowOf(web).getLastLoadedUrl());

        assertTrue(client.shouldOverrideUrlLoading(web, "file:///sdcard/x?ad_close"));
        assertTrue(activity.isFinishing());
        // No page finished in this test, so page_closed is the only record.
        assertEquals("[\"page_closed\"]", records());
    }

    @Test
    public void backKeyGoesBackAndBackButtonCloses() throws Exception {
        start(SOURCE, false);
        // With history present, the back key is consumed by one goBack and the activity stays
        // open.
        shadowOf(web).setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        // Clicking the back button finishes the activity even though the WebView could still go
        // back.
        activity.findViewById(R.attr.itemTextColor).performClick();
        assertTrue(activity.isFinishing());

        start(SOURCE, false);
        // A fresh WebView has no history, so a full down and up back press finishes the activity
        // without calling goBack.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesWithoutAnAd() {
        // Without EXTRA_AD_INFO the activity finishes during setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra(IntentExtras.EXTRA_URL, URL);
        assertTrue(Robolectric.buildActivity(DetailActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void handsDownloadsToTheSystem() throws Exception {
        start(SOURCE, false);
        // Only the download URL reaches the view Intent's data; the mime type and length given
        // here are not checked.
        shadowOf(web).getDownloadListener().onDownloadStart("http://127.0.0.1/a.zip", "", "", "application/zip", 1);
        assertOpened(Intent.ACTION_VIEW, "http://127.0.0.1/a.zip");
    }

    @Test
    public void loadErrorShowsToast() throws Exception {
        start(SOURCE, false);
        client.onReceivedError(web, -2, "net::ERR_FAILED", URL);
        // The toast is a fixed prefix followed by the description passed to onReceivedError.
        assertEquals("出错啦! net::ERR_FAILED", ShadowToast.getTextOfLatestToast());
    }

    /** The page that XMedia.init kept from the ad source. */
    @Test
    public void showsCachedPageWhenNotLoadable() throws Exception {
        // The ad source document is written in the lenient syntax org.json accepts, with unquoted
        // keys and single quotes, and its file URI is set as the AD_SOURCE meta value.
        AdTestSupport.reset();
        Path doc = Files.createTempFile("source", ".json");
        Files.write(doc, "{ad: {id: 'ad1', pageKey: 'page1', page: '<p>cached</p>'}}".getBytes());
        AdTestSupport.setMeta(XMedia.AD_SOURCE, doc.toUri().toString());
        XMedia.getInstance().init(RuntimeEnvironment.getApplication(), "d1");
        // XMedia.init fills ContentCache off the test thread, so this polls up to 500 × 10 ms = 5
        // s for page1 to appear.
        for (int i = 0; i < 500 && !ContentCache.cache.containsKey("page1"); i++) {
            Thread.sleep(10);
        }
        // An empty source means ad_action has no URL to load, so the page cached under pageKey is
        // shown instead.
        start("", false);
        client.shouldOverrideUrlLoading(web, "file:///sdcard/x?ad_action");
        shadowOf(Looper.getMainLooper()).idle();
        // The static cache is cleared before the asserts so a failing assert cannot leave page1
        // behind for later tests.
        ContentCache.cache.clear();
        assertEquals("<p>cached</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        // The last loadUrl is still the start URL, so the cached page arrived through
        // loadDataWithBaseURL.
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
    }
}
