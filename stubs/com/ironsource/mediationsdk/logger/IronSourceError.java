/*
 * Stand-in for the ironSource mediation SDK's error (the SDK can't be had here): the message a
 * failed load or show hands to the listener.
 */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final String errorMessage;

    public IronSourceError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
