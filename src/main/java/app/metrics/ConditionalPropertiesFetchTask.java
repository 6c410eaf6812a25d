/*
 * Runs on a worker thread and stores the conditional properties for a name and origin in a shared
 * AtomicReference. It then wakes a thread waiting on that same reference's monitor. Every path
 * notifies: not connected and RemoteException both store an empty list, and any other Throwable
 * notifies and is rethrown with the reference left unchanged. A successful remote call also
 * records activity on the connector.
 */
package app.metrics;

import android.os.RemoteException;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class ConditionalPropertiesFetchTask implements Runnable {
    public final ServiceConnector service;
    public final AtomicReference result;
    public final AppMetadata metadata;
    public final String origin;
    public final String name;

    public ConditionalPropertiesFetchTask(ServiceConnector service, AtomicReference result, String name, String origin, AppMetadata metadata) {
        this.service = service;
        this.result = result;
        this.name = name;
        this.origin = origin;
        this.metadata = metadata;
    }

    @Override
    public final void run() {
        // notify() is legal only while holding the reference's monitor, and holding it for the
        // whole body means the waiter sees the value once it wakes.
        synchronized (this.result) {
            try {
                // keeps the RemoteException handler below legal
                if (false) {
                    throw (RemoteException) null;
                }
                RemoteService proxy = this.service.proxy;
                if (proxy == null) {
                    this.service.host.logger().error.log("(legacy) Failed to get conditional properties; not connected to service", null, this.name, this.origin);
                    this.result.set(Collections.emptyList());
                } else {
                    if (TextUtils.isEmpty(null)) {
                        Objects.requireNonNull(this.metadata, "null reference");
                        // metadata must not be null at this point.
                        this.result.set(proxy.listConditionalProperties(this.name, this.origin, this.metadata));
                    } else {
                        this.result.set(proxy.listConditionalPropertiesFor(null, this.name, this.origin));
                    }
                    this.service.recordActivity();
                }
                // notify() wakes a single waiter, so one waiting thread is expected per reference.
                this.result.notify();
            } catch (RemoteException e) {
                this.service.host.logger().error.log("(legacy) Failed to get conditional properties; remote exception", null, this.name, e);
                this.result.set(Collections.emptyList());
                this.result.notify();
            } catch (Throwable th) {
                // Notifying before the rethrow keeps the waiting thread from blocking forever when
                // an unexpected error occurs.
                this.result.notify();
                throw th;
            }
        }
    }
}
