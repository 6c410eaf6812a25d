package app.metrics;

import java.util.Objects;

/**
 * Sends one conditional user property to the remote service, or drops it when no service is bound.
 */
public final class ConditionalPropertySendTask implements Runnable {
    public final ServiceConnector service;
    public final boolean property;
    public final AppMetadata value;
    public final ConditionalProperty clearsValue;

    public ConditionalPropertySendTask(ServiceConnector service, AppMetadata metadata, boolean property, ConditionalProperty value, ConditionalProperty unused) {
        this.service = service;
        this.value = metadata;
        this.property = property;
        this.clearsValue = value;
    }

    @Override
    public final void run() {
        RemoteService proxy = this.service.proxy;
        // When no service is bound, the data is logged as discarded and is not queued again.
        if (proxy == null) {
            this.service.host.logger().error.log("Discarding data. Failed to send conditional user property to service");
            return;
        }
        AppMetadata value = this.value;
        if (value != null) {
            Objects.requireNonNull(value, "null reference");
            // When property is true, null is sent in place of the stored conditional property.
            this.service.send(proxy, this.property ? null : this.clearsValue, value);
            this.service.recordActivity();
            return;
        }
        throw new NullPointerException("null reference");
    }
}
