/*
 * Stand-in for the Appnext SDK's full-screen video (the SDK can't be had here): a BaseAd of one
 * placement whose played video calls videoEnded.
 */
package com.appnext.ads.fullscreen;

import android.content.Context;

import com.appnext.core.BaseAd;
import com.appnext.core.callbacks.OnVideoEnded;

public class FullScreenVideo extends BaseAd {
    private OnVideoEnded onVideoEnded;

    public FullScreenVideo(Context context, String placementId) {
        super(context, placementId);
    }

    public void setOnVideoEndedCallback(OnVideoEnded callback) {
        this.onVideoEnded = callback;
    }

    @Override
    protected void played() {
        onVideoEnded.videoEnded();
    }
}
