package com.lorreto.media.util;

import android.content.Context;

import com.lorreto.media.event.EventReporter;

/**
 * Reports how an ad video is watched: start, halfway, complete, finished, close, and clicks on the
 * ad. Each report is recorded with the video's id through EventReporter.
 */
public class PlaybackTracker {
    private final Context context;
    private final String videoId;

    public PlaybackTracker(Context context, String videoId) {
        this.context = context;
        this.videoId = videoId;
    }

    public void reportStart() {
        report("start");
    }

    public void reportHalfway() {
        report("halfway");
    }

    public void reportComplete() {
        report("complete");
    }

    public void reportFinished() {
        report("finished");
    }

    public void reportClose() {
        report("close");
    }

    public void reportClick() {
        report("click");
    }

    private void report(String event) {
        EventReporter.save(context, videoId, event);
    }
}
