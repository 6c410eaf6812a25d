package app.metrics;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Fills a shared AtomicReference with one config string for the current app id, then wakes a
 * thread waiting on that reference's monitor. Kind 0 reads SettingKeys.FIRST_KEY through
 * config.getString. Every other kind reads SettingKeys.SECOND_KEY's raw value from config.source
 * and passes it through the key's resolve.
 */
public final class ValueFetchTask implements Runnable {
    public final int kind;
    public final AtomicReference lock;
    public final EventController owner;

    public ValueFetchTask(EventController owner, AtomicReference lock, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.lock = lock;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                synchronized (this.lock) {
                    try {
                        AtomicReference reference = this.lock;
                        MeasurementHost host = this.owner.host;
                        reference.set(host.config.getString(host.identity().appId(), SettingKeys.FIRST_KEY));
                    } finally {
                        // notify() sits in finally so the waiter wakes even if the lookup throws;
                        // the reference then keeps its previous value.
                        this.lock.notify();
                    }
                }
                break;
            default:
                synchronized (this.lock) {
                    try {
                        AtomicReference reference = this.lock;
                        MeasurementConfig config = this.owner.host.config;
                        String appId = this.owner.host.identity().appId();
                        ConfigKey configKey = SettingKeys.SECOND_KEY;
                        Objects.requireNonNull(config);
                        // With a null app id, the source is not read and resolve receives null.
                        reference.set((String) configKey.resolve(appId == null ? null : config.source.read(appId, configKey.key)));
                    } finally {
                        this.lock.notify();
                    }
                }
                break;
        }
    }
}
