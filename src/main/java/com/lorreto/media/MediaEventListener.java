package com.lorreto.media;

/**
 * Told by XMedia how its ad is doing: ready (or unavailable) after init, then the start and the
 * end of each play.
 */
public interface MediaEventListener {

    /** The ad screen started the video. */
    void onAdStart();

    /** The ad screen closed: whether the video was watched to the end, and whether the ad was clicked. */
    void onAdEnd(boolean showComplete, boolean videoClick);

    /** init loaded the ad and its video file. */
    void onAdsReady(boolean ready);

    /** init could not get an ad; reason says why. */
    void onAdUnavailable(String reason);
}
