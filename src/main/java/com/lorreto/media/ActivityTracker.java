package com.lorreto.media;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK's ad screens: every one opened, the current one, and whether a video is playing.
 * Screens are held weakly, so a finished screen can be collected.
 */
final class ActivityTracker {
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    private WeakReference<Activity> current;
    private boolean playing;

    static ActivityTracker getInstance() {
        return INSTANCE;
    }

    void add(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    void setCurrent(Activity activity) {
        current = new WeakReference<>(activity);
    }

    void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
