/*
 * Stand-in for the YouAPPi ads SDK's error codes (the SDK can't be had here).
 */
package com.youappi.ai.sdk;

public enum YAErrorCode {
    NO_FILL, NO_LOAD, INVALID_TOKEN, AD_UNIT_INACTIVE, WARMING_UP, EXPIRED, SERVER_ERROR,
    PRELOAD_ERROR, AD_IS_ALREADY_SHOWING, PLAYBACK_ERROR, OTHER
}
