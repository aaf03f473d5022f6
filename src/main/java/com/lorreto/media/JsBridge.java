package com.lorreto.media;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.lorreto.media.model.AdInfo;
import com.lorreto.media.util.AdUtil;
import com.lorreto.media.util.SourceResolver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The landing page's JavaScript interface: the page's script reads from it the state of the ad
 * and of the screen, as JSON. refresh() reads that state again (after each page load).
 */
public class JsBridge {
    private final Context context;
    private final boolean fullScreen;
    private final AdInfo item;
    private final SourceResolver resolver;
    private String state;

    public JsBridge(Context context, boolean fullScreen, AdInfo item, SourceResolver resolver) {
        this.context = context;
        this.fullScreen = fullScreen;
        this.item = item;
        this.resolver = resolver;
        refresh();
    }

    public void refresh() {
        try {
            state = new JSONObject()
                    .put("fullScreen", fullScreen)
                    .put("loadable", AdUtil.isLoadable(context, item))
                    .put("source", resolver.getUrl())
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @JavascriptInterface
    public String getState() {
        return state;
    }
}
