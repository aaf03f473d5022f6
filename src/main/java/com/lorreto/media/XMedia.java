package com.lorreto.media;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lorreto.media.cache.FileHelper;
import com.lorreto.media.data.VideoDataStore;
import com.lorreto.media.cache.ContentCache;
import com.lorreto.media.model.AdInfo;
import com.lorreto.media.util.AdUtil;
import com.lorreto.media.util.Logger;
import com.lorreto.media.util.PlaybackSettings;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/**
 * The SDK's entry. init loads the ad from the ad source, a JSON document at the URL that the
 * manifest's meta-data AD_SOURCE names ({"ad": AdInfo's fields, "settings": AdManager's}), and
 * downloads the ad's video; play shows the ad in VideoVOActivity. The MediaEventListener hears
 * how it goes.
 */
public class XMedia {
    /** The meta-data key of the ad source's URL (file: or loopback http). */
    public static final String AD_SOURCE = "DurianAdSource";

    private static XMedia instance;

    private Context context;
    private MediaEventListener listener;
    private boolean soundEnabled = true;
    /** The ad that init loaded; null until it is loaded. */
    private AdInfo ad;

    public static synchronized XMedia getInstance() {
        if (instance == null) {
            instance = new XMedia();
        }
        return instance;
    }

    /** Turns on the SDK's debug log. */
    public void setTestModel(Context context) {
        Logger.debugLog = true;
    }

    /** The sound of the ad screen's controller when it opens. */
    public void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
    }

    public void setEventListener(MediaEventListener listener) {
        this.listener = listener;
    }

    public MediaEventListener getEventListener() {
        return listener;
    }

    /**
     * Loads the ad and its video off the main thread; then, on the main thread, the listener gets
     * onAdsReady(true), or onAdUnavailable(reason).
     */
    public void init(Context context, String appId) {
        this.context = context;
        PlaybackSettings.saveSoundSetting(context, soundEnabled);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    ad = load();
                } catch (Exception e) {
                    error = e.toString();
                }
                final String reason = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        if (reason == null) {
                            listener.onAdsReady(true);
                        } else {
                            listener.onAdUnavailable(reason);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the ad source, keeps its settings and the ad's page (HTML) in ContentCache under its
     * pageKey, and downloads the ad's video into its video dir.
     */
    private AdInfo load() throws Exception {
        Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        String source = meta == null ? null : meta.getString(AD_SOURCE);
        if (TextUtils.isEmpty(source)) {
            throw new IllegalStateException("no ad source: meta-data " + AD_SOURCE);
        }
        Logger.debug("ad source " + source);
        JSONObject doc;
        try (InputStream in = new URL(source).openStream()) {
            doc = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
        JSONObject json = doc.getJSONObject("ad");
        if (TextUtils.isEmpty(json.optString("videoDir"))) {
            json.put("videoDir", new File(context.getCacheDir(), "lorreto_video").getPath());
        }
        AdInfo loaded = new AdInfo(json);
        String page = json.optString("page");
        if (!TextUtils.isEmpty(loaded.getPageKey()) && !TextUtils.isEmpty(page)) {
            ContentCache.cache.put(loaded.getPageKey(), page);
        }
        FileHelper.prepareFile(loaded.getVideoDir(), loaded.getVideoUrl());
        JSONObject settings = doc.optJSONObject("settings");
        AdManager.getInstance().config = settings == null ? new JSONObject() : settings;
        return loaded;
    }

    /** A loaded ad has its video file. */
    public boolean isAdPlayable() {
        return ad != null && !AdUtil.shouldPrepareFile(ad);
    }

    /** Stores the ad as the pending video and opens VideoVOActivity to play it. */
    public void play() {
        PlaybackSettings.setPendingVideo(context, VideoDataStore.serialize(ad));
        Intent intent = new Intent(context, VideoVOActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
