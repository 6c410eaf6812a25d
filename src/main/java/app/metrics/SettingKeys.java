package app.metrics;

/**
 * The config keys. The suppliers read BASE_KEY first so this class, and with it every key, is
 * initialised before any value is read.
 */
public final class SettingKeys {

    /**
     * Reading this field forces the class to initialise, and with it every key below.
     */
    public static final ConfigKey BASE_KEY = new ConfigKey("measurement.base", "");

    public static final ConfigKey FIRST_KEY = new ConfigKey("measurement.first_value", "");

    public static final ConfigKey SECOND_KEY = new ConfigKey("measurement.second_value", "");

    private SettingKeys() {}
}
