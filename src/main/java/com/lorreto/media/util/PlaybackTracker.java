package com.lorreto.media.util;

import android.content.Context;

import com.lorreto.media.MediaEventListener;
import com.lorreto.media.XMedia;
import com.lorreto.media.event.EventReporter;

/**
 * Reports how an ad video is watched: start, halfway, complete, finished, close, and clicks on the
 * ad. Each report is recorded with the video's id through EventReporter; XMedia's listener hears
 * the start and, at the close, whether the video was completed and the ad clicked since the start.
 */
public class PlaybackTracker {
    private static boolean completed;
    private static boolean clicked;

    private final Context context;
    private final String videoId;

    public PlaybackTracker(Context context, String videoId) {
        this.context = context;
        this.videoId = videoId;
    }

    public void reportStart() {
        report("start");
        completed = false;
        clicked = false;
        MediaEventListener listener = XMedia.getInstance().getEventListener();
        if (listener != null) {
            listener.onAdStart();
        }
    }

    public void reportHalfway() {
        report("halfway");
    }

    public void reportComplete() {
        report("complete");
        completed = true;
    }

    public void reportFinished() {
        report("finished");
    }

    public void reportClose() {
        report("close");
        MediaEventListener listener = XMedia.getInstance().getEventListener();
        if (listener != null) {
            listener.onAdEnd(completed, clicked);
        }
    }

    public void reportClick() {
        report("click");
        clicked = true;
    }

    private void report(String event) {
        EventReporter.save(context, videoId, event);
    }
}
