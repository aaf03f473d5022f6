package com.ixderia.sgsdk.tgsdklib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixderia.sgsdk.tgsdklib.ad.ITGADListener;

/**
 * Shows an interactive ad's web page in a WebView. Tells the ad listener onShowSuccess once shown
 * and onADClose when closed (back).
 */
public class TGInteractActivity extends Activity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_AD_NAME = "adName";
    private static final String EXTRA_REFRESH = "refresh";

    /**
     * The listener of the screen being started; an Intent cannot carry it.
     */
    private static ITGADListener sListener = null;

    private ITGADListener listener;
    private String adName;

    public static void start(Activity activity, String url, String adName, boolean refresh, ITGADListener listener) {
        sListener = listener;
        Intent intent = new Intent(activity, TGInteractActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_AD_NAME, adName);
        intent.putExtra(EXTRA_REFRESH, refresh);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = sListener;
        adName = getIntent().getStringExtra(EXTRA_AD_NAME);

        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // With refresh on, the page is fetched anew every time instead of from the cache.
        if (getIntent().getBooleanExtra(EXTRA_REFRESH, false)) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));

        if (listener != null) {
            listener.onShowSuccess(adName);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onADClose(adName);
        }
    }
}
