package app.metrics;

/**
 * Where config values come from: reads the raw value of key for an app, or null when unset.
 */
public interface ConfigSource {

    /**
     * Returns null when the key is not set for that app.
     */
    String read(String appId, String key);
}
