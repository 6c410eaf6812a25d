package app.metrics;

import android.os.RemoteException;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The connection to the remote measurement service. proxy is null while no service is bound.
 */
public class ServiceConnector {

    public final MeasurementHost host;
    /**
     * Volatile, so a bind or unbind on another thread is seen at the next read.
     */
    public volatile RemoteService proxy;
    /**
     * When the service was last used, in wall-clock milliseconds; 0 before the first use.
     */
    public volatile long lastActivityMillis;

    public ServiceConnector(MeasurementHost host) {
        this.host = host;
    }

    /**
     * Records that the service was just used.
     */
    public void recordActivity() {
        lastActivityMillis = System.currentTimeMillis();
    }

    /**
     * Sends a conditional property to the service. A null property has nothing to send.
     */
    public void send(RemoteService proxy, ConditionalProperty property, AppMetadata metadata) {
        // Uses the proxy passed in, not the field, so the caller decides which binding is used.
        if (property == null) {
            return;
        }
        try {
            proxy.setConditionalProperty(property, metadata);
        } catch (RemoteException e) {
            host.logger().error.log("Failed to send conditional user property to the service", e);
        }
    }

    /**
     * Asks the service for the app instance id, stores it in result and notifies result. Without a
     * service, or when the call fails, result is left unchanged but still notified.
     */
    public void requestAppInstanceId(AtomicReference result) {
        // The lock on result is needed for notify(). A waiter on result wakes only after this
        // block releases it.
        synchronized (result) {
            try {
                // Read once, so an unbind after the null check cannot make the call below hit
                // null.
                RemoteService proxy = this.proxy;
                if (proxy == null) {
                    host.logger().error.log("Failed to get app instance id; not connected to service");
                    // The return still runs the finally block, so a waiting thread is woken here
                    // as well.
                    return;
                }
                result.set(proxy.getAppInstanceId(new AppMetadata(host.identity().appId())));
                // Runs only after a successful call, so a failure does not count as activity.
                recordActivity();
            } catch (RemoteException e) {
                host.logger().error.log("Failed to get app instance id", e);
            } finally {
                // Called on every path, so a thread waiting on result wakes even when no id was
                // stored.
                result.notify();
            }
        }
    }
}
