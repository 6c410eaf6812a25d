package app.metrics;

import java.util.concurrent.atomic.AtomicReference;

public final class TimedResetTask implements Runnable {
    public final EventController owner;
    public final long timestamp;

    public TimedResetTask(EventController owner, long timestamp) {
        this.owner = owner;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        // The reset runs first, so the app instance id request that follows is issued against the
        // already reset state.
        owner.reset(timestamp, true);
        owner.host.serviceClient().requestAppInstanceId(new AtomicReference<>());
    }
}
