package com.lorreto.media.config;

/**
 * The ad screen's built-in texts: the exit dialog's (used where the ad settings give none) and
 * the buttons'.
 */
public final class StringResources {
    public static final String DIALOG_TITLE = "Leave the ad?";
    public static final String DIALOG_MESSAGE = "Watch the whole video to get your reward.";
    public static final String DIALOG_CONFIRM = "Leave";
    public static final String DIALOG_CANCEL = "Keep watching";
    public static final String BUTTON_OPEN = "Open";
    public static final String BUTTON_DOWNLOAD = "Download";

    private StringResources() {
    }
}
