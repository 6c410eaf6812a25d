package app.metrics;

/**
 * Reads config values for an app from its source, falling back to each key's default.
 */
public final class MeasurementConfig {

    public final ConfigSource source;

    public MeasurementConfig(ConfigSource source) {
        this.source = source;
    }

    /**
     * A null app id skips the source, so the key's default is returned.
     */
    public String getString(String appId, ConfigKey key) {
        // The cast holds only for keys whose default is a String.
        return (String) key.resolve(appId == null ? null : source.read(appId, key.key));
    }
}
