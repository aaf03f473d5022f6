/*
 * Handles the web view events of a DetailActivity page, working directly on the activity's fields
 * and methods. Each finished load or load error shows the back button; the first finished load
 * also reports the page-finished event and the shown page, with activity.pageFinished keeping that
 * to once. shouldOverrideUrlLoading turns special addresses into actions: dialing, opening links,
 * loading content, closing the page or handing the address to another app.
 */
package com.lorreto.media;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.lorreto.media.config.Constants;
import com.lorreto.media.util.AdUtil;
import com.lorreto.media.util.Logger;

final class DetailWebClient extends WebViewClient {

    final DetailActivity activity;

    DetailWebClient(DetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.activity.showBackButton();
        // pageFinished lives on the activity and stays true after the first load, so redirects and
        // later pages report nothing more.
        if (!this.activity.pageFinished) {
            AdUtil.reportEvent(this.activity.context, this.activity.item, Constants.EVENT_PAGE_FINISHED);
            this.activity.pageFinished = true;
            this.activity.tracker.reportPageShown();
        }

        Logger.log("onPageFinished");
        // Every finished load, not only the first, posts message 1 to the activity's handler after
        // 500 ms.
        this.activity.handler.sendEmptyMessageDelayed(1, 500L);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        this.activity.showBackButton();
        Toast.makeText(this.activity.context, "出错啦! " + description, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // True means the web view does not load the address itself; only the last fallback lets
        // the default handling decide.
        boolean handled = true;
        if (url.startsWith("tel:")) {
            // The four-character prefix is cut off: "tel:100" dials "100".
            DetailActivity.dialPhone(this.activity.context, url.substring(4));
        } else if (url.startsWith("open:")) {
            // The five-character prefix is cut off: "open:x" opens "x".
            String target = url.substring(5);
            Logger.openUrl(this.activity.context, target);
        } else if (!url.startsWith("mailto:") && !url.startsWith("geo:")) {
            // Keywords are checked in this order, so an address holding both loads content instead
            // of closing the page.
            if (url.contains(Constants.ACTION_URL_KEYWORD)) {
                this.activity.loadContent();
            } else if (url.contains(Constants.CLOSE_URL_KEYWORD)) {
                this.activity.tracker.onClose();
                this.activity.finish();
            } else if (url.endsWith("apk")) {
                Logger.openUrl(this.activity.context, url);
            } else {
                handled = super.shouldOverrideUrlLoading(view, url);
            }
        } else {
            // Only mailto: and geo: addresses reach this branch.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            try {
                this.activity.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No app on the device handles the address; the page stays as it is.
            }
        }

        return handled;
    }
}
