package com.lorreto.media.config;

/**
 * Names of the extras DetailActivity reads from its Intent, and the name its JavaScript
 * interface is added under.
 */
public class IntentExtras {
    public static final String EXTRA_FULL_SCREEN = "full_screen";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_AD_INFO = "ad_info";
    public static final String JS_INTERFACE_NAME = "mediaBridge";
}
