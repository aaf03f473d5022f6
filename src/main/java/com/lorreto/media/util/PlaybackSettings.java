package com.lorreto.media.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's playback settings on this device: the ad video waiting for the ad screen (as
 * VideoDataStore.serialize writes it), whether a video is playing, and the sound setting.
 */
public final class PlaybackSettings {
    private static final String PREFS = "lorreto_media_playback";
    private static final String PENDING = "pending_video";
    private static final String PLAYING = "playing";
    private static final String SOUND = "sound";

    private PlaybackSettings() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stores the ad that the ad screen plays when it opens. */
    public static void setPendingVideo(Context context, String video) {
        prefs(context).edit().putString(PENDING, video).apply();
    }

    public static String getPendingVideo(Context context) {
        return prefs(context).getString(PENDING, null);
    }

    public static void clearPendingVideo(Context context) {
        prefs(context).edit().remove(PENDING).apply();
    }

    public static void markPlaying(Context context) {
        prefs(context).edit().putBoolean(PLAYING, true).apply();
    }

    public static void markStopped(Context context) {
        prefs(context).edit().putBoolean(PLAYING, false).apply();
    }

    /** The controller's sound on/off, kept for the next ad. */
    public static void saveSoundSetting(Context context, boolean soundOn) {
        prefs(context).edit().putBoolean(SOUND, soundOn).apply();
    }

    /** Sound is on until a setting says otherwise. */
    public static boolean getSoundSetting(Context context) {
        return prefs(context).getBoolean(SOUND, true);
    }
}
