package app.metrics;

import java.util.Objects;

/**
 * Sends one conditional user property, or null when it is flagged as cleared, to the remote
 * service with the app metadata. Only the first ConditionalProperty constructor argument is
 * stored.
 */
public final class ConditionalPropertySendTask implements Runnable {
    public final ServiceConnector service;
    public final boolean propertyCleared;
    public final AppMetadata metadata;
    public final ConditionalProperty property;

    public ConditionalPropertySendTask(ServiceConnector service, AppMetadata metadata, boolean propertyCleared, ConditionalProperty property, ConditionalProperty unused) {
        this.service = service;
        this.metadata = metadata;
        this.propertyCleared = propertyCleared;
        this.property = property;
    }

    @Override
    public final void run() {
        RemoteService proxy = this.service.proxy;
        if (proxy == null) {
            // The property is dropped, not queued, when no proxy is connected.
            this.service.host.logger().error.log("Discarding data. Failed to send conditional user property to service");
            return;
        }
        AppMetadata metadata = this.metadata;
        if (metadata != null) {
            Objects.requireNonNull(metadata, "null reference");
            // When propertyCleared is true, null is sent in place of the stored conditional property.
            this.service.send(proxy, this.propertyCleared ? null : this.property, metadata);
            this.service.recordActivity();
            return;
        }
        // Reached only when metadata is null, and only after a connected proxy was found.
        throw new NullPointerException("null reference");
    }
}
