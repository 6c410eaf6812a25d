/*
 * Stand-in for the ironSource mediation SDK's error (an outside ad service that can't be had
 * here): its message.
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
