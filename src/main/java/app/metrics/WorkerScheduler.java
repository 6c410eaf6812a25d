package app.metrics;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs measurement work on worker threads. TASK_INDEX numbers the PriorityTasks in creation order.
 */
public class WorkerScheduler {

    /**
     * Starts at Long.MIN_VALUE so the whole long range is available before it overflows.
     */
    public static final AtomicLong TASK_INDEX = new AtomicLong(Long.MIN_VALUE);

    public final MeasurementHost host;

    public WorkerScheduler(MeasurementHost host) {
        this.host = host;
    }
}
