package com.lorreto.media;

/**
 * Loads the ad's content (its source) in the landing page.
 */
class LoadPageTask implements Runnable {
    private final DetailActivity activity;

    LoadPageTask(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.webView.loadUrl(activity.resolver.getUrl());
    }
}
