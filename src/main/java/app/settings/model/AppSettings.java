/*
 * Immutable holder for the app part of parsed settings: five public final fields, each set once
 * from the constructor's arguments in order, and a Settings holds one as its appSettings.
 */
package app.settings.model;

/**
 * The "app" part of the settings.
 */
public class AppSettings {

    public final String status;
    public final String url;
    public final String reportsUrl;
    public final String ndkReportsUrl;
    public final boolean updateRequired;

    public AppSettings(String status, String url, String reportsUrl, String ndkReportsUrl, boolean updateRequired) {
        this.status = status;
        this.url = url;
        this.reportsUrl = reportsUrl;
        this.ndkReportsUrl = ndkReportsUrl;
        this.updateRequired = updateRequired;
    }
}
