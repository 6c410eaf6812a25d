package app.metrics;

/**
 * Identifies the app that measurement runs for.
 */
public final class AppIdentity {

    private final String appId;

    public AppIdentity(String appId) {
        // This is the id sent to the remote service.
        this.appId = appId;
    }

    public String appId() {
        return appId;
    }
}
