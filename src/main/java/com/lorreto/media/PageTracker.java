package com.lorreto.media;

import com.lorreto.media.config.Constants;
import com.lorreto.media.util.AdUtil;

/**
 * Reports what happens to the landing page of the ad: shown, and closed by the page.
 */
class PageTracker {
    private final DetailActivity activity;

    PageTracker(DetailActivity activity) {
        this.activity = activity;
    }

    void reportPageShown() {
        AdUtil.reportEvent(activity.context, activity.item, Constants.EVENT_PAGE_SHOWN);
    }

    void onClose() {
        AdUtil.reportEvent(activity.context, activity.item, Constants.EVENT_PAGE_CLOSED);
    }
}
