package app.metrics;

/**
 * Describes the calling app in requests to the remote service.
 */
public final class AppMetadata {

    public final String appId;

    public AppMetadata(String appId) {
        // Built fresh for each call to the service from the app identity.
        this.appId = appId;
    }
}
