package com.lorreto.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The landing page's handler: message 1 (sent 500 ms after each page finish) refreshes the
 * page's JavaScript bridge.
 */
class ActivityHandler extends Handler {
    private final DetailActivity activity;

    ActivityHandler(DetailActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.refreshBridge();
        }
    }
}
