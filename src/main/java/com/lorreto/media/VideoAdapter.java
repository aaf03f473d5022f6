package com.lorreto.media;

import android.app.Activity;
import android.support.design.R;
import android.view.View;

import com.lorreto.media.model.AdInfo;
import com.lorreto.media.util.PlaybackTracker;

/**
 * Switches the ad screen between its video and the end card (the large icon and button over the
 * player) that follows it.
 */
final class VideoAdapter {
    final Activity activity;
    boolean completed;

    VideoAdapter(Activity activity, boolean completed, AdInfo adInfo, PlaybackTracker tracker) {
        this.activity = activity;
        this.completed = completed;
    }

    /** The end card is the parent of the large icon. */
    private View endCard() {
        return (View) activity.findViewById(R.attr.counterEnabled).getParent();
    }

    void onVideoComplete() {
        completed = true;
        endCard().setVisibility(View.VISIBLE);
    }

    /** Back to the video's state when the screen closes. */
    void release() {
        completed = false;
        endCard().setVisibility(View.GONE);
    }
}
