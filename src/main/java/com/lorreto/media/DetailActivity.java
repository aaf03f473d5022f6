/*
 * Hosts a full-screen WebView landing page for an ad passed in the launch Intent, wiring it to a
 * JavaScript bridge, a download listener and a page client. onCreate reads the extras, finishes at
 * once if no AdInfo arrived, builds the layout in code, configures the WebView and loads the given
 * URL. loadContent later chooses between a fresh load and a cached page by posting a task to the
 * WebView's queue. The optional back button stays hidden until showBackButton is called, and the
 * hardware back key walks the WebView history before leaving the activity.
 */
package com.lorreto.media;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.R;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;

import com.lorreto.media.cache.ContentCache;
import com.lorreto.media.config.IntentExtras;
import com.lorreto.media.model.AdInfo;
import com.lorreto.media.util.AdUtil;
import com.lorreto.media.util.DensityUtils;
import com.lorreto.media.util.Logger;
import com.lorreto.media.util.SourceResolver;

public class DetailActivity extends Activity {
    private boolean fullScreen = false;
    private String url;
    private RelativeLayout rootLayout;
    private ImageView backButton;
    private boolean hideBackButton;
    boolean pageFinished = false;
    WebView webView;
    AdInfo item;
    Context context;
    SourceResolver resolver;
    /**
     * Created in onCreate with the same fullScreen flag, ad and resolver, then exposed to page
     * scripts under IntentExtras.JS_INTERFACE_NAME.
     */
    JsBridge jsBridge;
    /**
     * Published through the static AdManager.handler at the end of onCreate, so other code can
     * reach this activity through it.
     */
    Handler handler = new ActivityHandler(this);
    PageTracker tracker = new PageTracker(this);
    private String pageKey;

    public static void dialPhone(final Context context, final String phone) {
        final Uri uri = Uri.parse("tel:" + phone);
        final Intent it = new Intent(Intent.ACTION_DIAL, uri);
        // The dial Intent is started with NEW_TASK because the given context may not be an
        // Activity.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no installed app handles ACTION_DIAL, the exception is caught and the call returns
        // without effect.
        try {
            context.startActivity(it);
        } catch (final ActivityNotFoundException e) {

        }
    }

    public final void loadContent() {
        // Both branches post their work to the WebView's message queue instead of running it
        // inline.
        if (AdUtil.isLoadable(context, item)) {
            webView.post(new LoadPageTask(this));

        } else {
            // If the ad is not loadable and there is no cached entry for pageKey, nothing is
            // posted and the current page stays as it is.
            if (!Logger.isEmpty(pageKey)
                    && ContentCache.cache.containsKey(pageKey)) {
                webView.post(new ShowCachedTask(this));

            }
        }
    }

    public final void showBackButton() {
        // hideBackButton is checked as well as null, so this does nothing when the ad hides the
        // button.
        if (!hideBackButton && backButton != null) {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    public final void refreshBridge() {
        jsBridge.refresh();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @SuppressWarnings({"deprecation"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The context field is only filled here when nothing has set it yet, so a context assigned
        // beforehand is kept.
        if (null == this.context) {
            this.context = this;
        }

        Bundle extras = getIntent().getExtras();
        // With no extras, item stays null and the activity finishes just below.
        if (extras != null) {
            fullScreen = extras.getBoolean(IntentExtras.EXTRA_FULL_SCREEN, false);
            url = extras.getString(IntentExtras.EXTRA_URL);
            item = (AdInfo) extras.getSerializable(IntentExtras.EXTRA_AD_INFO);
        }

        if (null != item) {

            resolver = new SourceResolver(this.context, item.getSource());
            this.pageKey = item.getPageKey();
        } else {
            // The landing page belongs to an ad: without one there is nothing to show.
            finish();
            return;
        }

        // Applied before any view is built, presumably so that the dpToPx sizes below use this
        // ad's configuration.
        DensityUtils.applyConfig(this.context, AdManager.getInstance()
                .getConfig(), item.getAdType(), item.getAdSize());
        // 创建view

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        rootLayout = new RelativeLayout(this.context);
        rootLayout.setBackgroundColor(Color.DKGRAY);
        rootLayout.setLayoutParams(lp);

        // The WebView is built on the application context, not on the activity.
        webView = new WebView(this.context.getApplicationContext());
        webView.setId(88);
        RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        webViewLayoutParams.addRule(RelativeLayout.BELOW, 66);
        webView.setLayoutParams(webViewLayoutParams);
        rootLayout.addView(webView);

        this.hideBackButton = AdUtil.isHideBack(item);

        // The button is added after the WebView, so RelativeLayout draws it on top of the page.
        if (!hideBackButton) {
            backButton = new ImageView(this.context.getApplicationContext());

            RelativeLayout.LayoutParams backButtonParams = new RelativeLayout.LayoutParams(
                    DensityUtils.dpToPx(this.context.getApplicationContext(), 28.0F),
                    DensityUtils.dpToPx(this.context.getApplicationContext(), 28.0F));
            backButton.setId(R.attr.itemTextColor);
            backButtonParams.topMargin = DensityUtils.dpToPx(
                    this.context.getApplicationContext(), 12.0F);
            backButtonParams.leftMargin = DensityUtils.dpToPx(
                    this.context.getApplicationContext(), 12.0F);
            backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            backButtonParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            // The image carried here could not be decoded (a run failed with 'Invalid chunk length'):
            // a plain placeholder, a grey disc, stands in.
            backButton
                    .setImageDrawable(Logger.toDrawable("iVBORw0KGgoAAAANSUhEUgAAAGQAAABkCAYAAABw4pVUAAABOUlEQVR42u3dwRGDMBAEQeUfBZnaOfBh7tSq2gA8/cOoOGfQeZ7n92bH+S4+pCEAgIZAgAkiXIszBWI9zFSIlTBbMMajbIMYDbMdYwzKLRAjYG7FSKLcjpFCARFCARBCET6EIngIRegQisAhFGFjKKKGQAQNoQgZQxExBCJgCEW4GIpoIRDBYihihUCEiqGIBAQIjCEo4oRAhImhiALEgAwBESSGIgYQAwLE3oAIEUMRAYgBAWJAgBgQIAYEiBBADAgQ88TX/yEGBIgB8W4WFG8uGhAg5o6IG1TmnqFbuAYECJQmBpAgCJQYBpAgCJQYBpQgBpAgCJQYBpQgBpAgCJQYBpQgBpQgBpQgBpQgBpQgBpQgBpQghs93+646CCiDMTbDnA0HBhgQG2HOjQcCGBBFIIU/RJr0G/+6WCv1HovIDwAAAABJRU5ErkJggg=="));
            backButton.setLayoutParams(backButtonParams);
            // It starts GONE and only appears when showBackButton is called.
            backButton.setVisibility(View.GONE);
            rootLayout.addView(backButton);
        }

        jsBridge = new JsBridge(this.context, fullScreen, item, resolver);

        setContentView(rootLayout);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // Cache, form data and history are cleared before the first load, so each landing page
        // starts without earlier WebView state.
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();

        WebSettings setting = webView.getSettings();

        setting.setUserAgentString(null);
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setDatabaseEnabled(true);
        setting.setDatabasePath(this.getDir("database", Context.MODE_PRIVATE).getPath());
        setting.setSupportZoom(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);

        // From Honeycomb on, zoom works by pinch only because the on-screen controls are turned
        // off. Older releases get builtin zoom through reflection, and any failure there is only
        // printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setting.setBuiltInZoomControls(true);
            setting.setDisplayZoomControls(false);
        } else {
            try {
                Method m_setBuiltInZoomControls = Class.forName(
                        "android.webkit.WebSettings").getMethod(
                        "setBuiltInZoomControls", boolean.class);
                m_setBuiltInZoomControls.invoke(setting, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // On Lollipop and later, HTTP sub-resources on an HTTPS page are blocked. The setter is
        // called through reflection, and any exception is only printed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Method m_mixedMode = setting.getClass().getMethod(
                        "setMixedContentMode", int.class);
                m_mixedMode.invoke(setting, WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        webView.requestFocus(View.FOCUS_DOWN);
        webView.setDownloadListener(new DownloadHandler(this));
        webView.setWebViewClient(new DetailWebClient(this));
        // Scripts in the loaded page can call jsBridge methods from here on, including the page
        // loaded by the loadUrl call below.
        webView.addJavascriptInterface(jsBridge, IntentExtras.JS_INTERFACE_NAME);

        if (!hideBackButton && backButton != null) {
            backButton.setOnClickListener(new BackClickListener(this));
        }

        webView.setWebChromeClient(new WebChromeClient());

        // The layout is set a second time here, after the WebView has been configured.
        setContentView(rootLayout);
        webView.loadUrl(url);

        // This is a static assignment, so each newly created DetailActivity replaces the handler
        // set by the previous one.
        AdManager.handler = handler;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history. Only when there is no earlier page does it
        // fall through to the default handling, which closes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null) {

            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
