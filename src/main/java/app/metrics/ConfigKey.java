package app.metrics;

/**
 * A named config setting with the value it takes when no config source has one.
 */
public final class ConfigKey {

    public final String key;
    public final Object defaultValue;

    public ConfigKey(String key, Object defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * Returns the value read from a config source, or the default when that is null.
     */
    public Object resolve(Object value) {
        // Only null falls back to the default. An empty value from the source is returned as it
        // is.
        return value != null ? value : defaultValue;
    }
}
