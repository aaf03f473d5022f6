package com.lorreto.media;

import android.webkit.DownloadListener;

import com.lorreto.media.util.Logger;

/**
 * Hands a download the landing page starts to the system (a view of its URL).
 */
class DownloadHandler implements DownloadListener {
    private final DetailActivity activity;

    DownloadHandler(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        Logger.openUrl(activity.context, url);
    }
}
