/*
 * Immutable result of parsing settings: the three section objects plus a version, a cache duration
 * and an expiry time, each stored by the constructor exactly as passed.
 */
package app.settings.model;

/**
 * Parsed settings and when they expire, in wall-clock milliseconds.
 */
public class Settings {

    /**
     * An absolute wall-clock time in milliseconds; the constructor does not derive it from
     * cacheDuration or check that the two agree.
     */
    public final long expiresAtMillis;
    public final AppSettings appSettings;
    public final SessionSettings sessionSettings;
    public final FeatureSettings featureSettings;
    public final int settingsVersion;
    public final int cacheDuration;

    public Settings(long expiresAtMillis, AppSettings appSettings, SessionSettings sessionSettings, FeatureSettings featureSettings, int settingsVersion, int cacheDuration) {
        this.expiresAtMillis = expiresAtMillis;
        this.appSettings = appSettings;
        this.sessionSettings = sessionSettings;
        this.featureSettings = featureSettings;
        this.settingsVersion = settingsVersion;
        this.cacheDuration = cacheDuration;
    }
}
