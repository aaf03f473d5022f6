/*
 * Stand-in for the Chartboost SDK's error types (the SDK can't be had here).
 */
package com.chartboost.sdk.Model;

public class CBError {
    /**
     * Why an impression failed to load.
     */
    public enum CBImpressionError {
        /** Chartboost was started without an app id or signature. */
        NOT_STARTED
    }
}
