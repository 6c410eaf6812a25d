/*
 * Immutable pair of session limits held by Settings; the constructor stores both ints as given, so
 * zero or negative values pass unchecked.
 */
package app.settings.model;

/**
 * The "session" part of the settings.
 */
public class SessionSettings {

    public final int maxCustomExceptionEvents;
    public final int maxCompleteSessionsCount;

    public SessionSettings(int maxCustomExceptionEvents, int maxCompleteSessionsCount) {
        this.maxCustomExceptionEvents = maxCustomExceptionEvents;
        this.maxCompleteSessionsCount = maxCompleteSessionsCount;
    }
}
