package com.lorreto.media;

import android.os.SystemClock;

/**
 * The ad video session: it starts when the ad screen has set up its player.
 */
final class VideoSession {
    /** Elapsed real time (ms) at the last start. */
    static long startTime;

    static void start() {
        startTime = SystemClock.elapsedRealtime();
    }
}
