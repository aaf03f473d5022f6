package com.lorreto.media;

import com.lorreto.media.cache.ContentCache;

/**
 * Shows the ad's page from ContentCache in the landing page.
 */
class ShowCachedTask implements Runnable {
    private final DetailActivity activity;

    ShowCachedTask(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String html = ContentCache.cache.get(activity.item.getPageKey());
        activity.webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
