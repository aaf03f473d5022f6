/*
 * Stand-in for the Lanmei video SDK (the SDK can't be had here). init logs the app key and the
 * channel tag, and a video is ready when the app key is set; inReady tells the listener so.
 * Playing a ready video reports finish, then detail close; then the next video is fetched by
 * itself and the listener given to inReady is told it is ready. Playing when none is ready
 * reports a failure.
 */
package com.lm.videosdkshell;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.lm.listener.OnPlayListenner;
import com.lm.listener.OnReadyListenner;

public class VideoSdk {
    public static final String TAG = "VideoSdk";

    private static boolean canPlay;
    private static OnReadyListenner readyListener;

    public static void init(Activity activity, String appKey, String channel) {
        Log.i(TAG, "init " + appKey + " " + channel);
        canPlay = !TextUtils.isEmpty(appKey);
    }

    public static void setDebugModel(boolean debug) {
    }

    public static void inReady(OnReadyListenner listener) {
        readyListener = listener;
        if (canPlay) {
            listener.onIsReady();
        } else {
            listener.onNotReady("no app key");
        }
    }

    public static boolean isCanPlay() {
        return canPlay;
    }

    public static void playInterstitialVideo(boolean portrait, OnPlayListenner listener) {
        play(listener);
    }

    public static void playStimulateVideo(boolean portrait, OnPlayListenner listener) {
        play(listener);
    }

    private static void play(OnPlayListenner listener) {
        if (!canPlay) {
            listener.onPlayFail("video not ready");
            return;
        }
        canPlay = false;
        listener.onPlayFinish();
        listener.onVideoDetailClose();
        canPlay = true;
        if (readyListener != null) {
            readyListener.onIsReady();
        }
    }
}
