package com.lorreto.media.config;

/**
 * Names of the events the SDK reports, and the keywords that landing page URLs carry.
 */
public class Constants {
    public static final String EVENT_PAGE_FINISHED = "page_finished";
    public static final String EVENT_PAGE_SHOWN = "page_shown";
    public static final String EVENT_PAGE_CLOSED = "page_closed";

    /** A link whose URL contains it asks for the ad's action. */
    public static final String ACTION_URL_KEYWORD = "ad_action";
    /** A link whose URL contains it closes the landing page. */
    public static final String CLOSE_URL_KEYWORD = "ad_close";
}
