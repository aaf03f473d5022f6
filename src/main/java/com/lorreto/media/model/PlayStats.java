package com.lorreto.media.model;

import java.io.Serializable;
import java.util.List;

/**
 * How far an ad's video was watched: position and duration in ms, when play started, and its
 * records. Kept in the ad's saved history.
 */
public class PlayStats implements Serializable {
    private static final long serialVersionUID = 1L;

    private int position;
    private int duration;
    private long startTime;
    private List records;

    public void setPosition(int position) {
        this.position = position;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setRecords(List records) {
        this.records = records;
    }
}
