package app.metrics;

/**
 * A user attribute: its name, value, when it was set and by which origin.
 */
public final class UserAttribute {

    public final String name;
    public final long timestamp;
    public final Object value;
    public final String origin;

    public UserAttribute(String name, long timestamp, Object value, String origin) {
        this.name = name;
        this.timestamp = timestamp;
        this.value = value;
        this.origin = origin;
    }
}
