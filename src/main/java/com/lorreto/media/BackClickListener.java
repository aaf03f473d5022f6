package com.lorreto.media;

import android.view.View;

/**
 * The landing page's back button: closes the page.
 */
class BackClickListener implements View.OnClickListener {
    private final DetailActivity activity;

    BackClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
