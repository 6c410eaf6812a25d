package app.metrics;

/**
 * One logged event as it is sent on: name, params, origin and time.
 */
public final class EventParcel {

    public final String name;
    public final EventParams params;
    public final String origin;
    public final long timestamp;

    /**
     * The time is given by the caller and stored as it is.
     */
    public EventParcel(String name, EventParams params, String origin, long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }
}
