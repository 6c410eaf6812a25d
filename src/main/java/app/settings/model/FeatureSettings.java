/*
 * Immutable pair of feature flags, set once by the constructor and held by Settings as its
 * featureSettings.
 */
package app.settings.model;

/**
 * The "features" part of the settings.
 */
public class FeatureSettings {

    public final boolean collectReports;
    public final boolean collectAnrs;

    public FeatureSettings(boolean collectReports, boolean collectAnrs) {
        this.collectReports = collectReports;
        this.collectAnrs = collectAnrs;
    }
}
