package app.metrics;

import android.os.RemoteException;

import app.measurement.ResultCallback;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Fetches conditional properties for a package and name from the remote service, converts them
 * with MeasurementUtils.convertProperties, and hands the list to a ResultCallback. Delivery sits
 * in finally, so the callback is called exactly once on every path.
 */
public final class ConditionalPropertyListTask implements Runnable {
    public final ServiceConnector service;
    public final AppMetadata metadata;
    public final ResultCallback callback;
    public final String packageName;
    public final String name;

    public ConditionalPropertyListTask(ServiceConnector service, String packageName, String name, AppMetadata metadata, ResultCallback callback) {
        this.service = service;
        this.packageName = packageName;
        this.name = name;
        this.metadata = metadata;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Starts empty so that the early return, a RemoteException or a null metadata failure all
        // deliver an empty list.
        ArrayList properties = new ArrayList();
        try {
            // keeps the RemoteException handler below legal
            if (false) {
                throw (RemoteException) null;
            }
            RemoteService proxy = this.service.proxy;
            if (proxy == null) {
                this.service.host.logger().error.log("Failed to get conditional properties; not connected to service", this.packageName, this.name);
                // The finally block still runs after this return and delivers the empty list.
                return;
            }
            // metadata must not be null before the remote call.
            Objects.requireNonNull(this.metadata, "null reference");
            properties = MeasurementUtils.convertProperties(proxy.listConditionalProperties(this.packageName, this.name, this.metadata));
            this.service.recordActivity();
        } catch (RemoteException e) {
            this.service.host.logger().error.log("Failed to get conditional properties; remote exception", this.packageName, this.name, e);
        } finally {
            // If requireNonNull threw, the empty list is delivered first and the
            // NullPointerException then propagates.
            this.service.host.utils().deliverList(this.callback, properties);
        }
    }
}
