package app.metrics;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * A FutureTask that can sit in a priority queue. Critical tasks sort before non-critical ones, and
 * ties are broken by a creation index from the shared WorkerScheduler.TASK_INDEX counter, which
 * gives first-in, first-out order within each class. Failures are logged with the task's
 * description before being recorded in the future.
 */
public final class PriorityTask extends FutureTask implements Comparable {
    public final WorkerScheduler owner;
    /**
     * The field initializer runs before either constructor body, so the overflow check below sees
     * the index already taken.
     */
    public final long index = WorkerScheduler.TASK_INDEX.getAndIncrement();
    public final String description;
    public final boolean isCritical;

    public PriorityTask(WorkerScheduler scheduler, Runnable runnable, boolean critical, String description) {
        super(runnable, null);
        this.owner = scheduler;
        this.description = description;
        this.isCritical = critical;
        // Logs when the counter hands out Long.MAX_VALUE, the last value before getAndIncrement
        // wraps around.
        if (this.index == Long.MAX_VALUE) {
            scheduler.host.logger().error.log("Tasks index overflow");
        }
    }

    @Override
    public final int compareTo(Object obj) {
        PriorityTask other = (PriorityTask) obj;
        boolean critical = this.isCritical;
        if (critical != other.isCritical) {
            // Example: a critical task with index 9 against a non-critical task with index 2
            // returns -1, so criticality outranks age.
            return critical ? -1 : 1;
        }
        long ownIndex = this.index;
        long otherIndex = other.index;
        if (ownIndex < otherIndex) {
            return -1;
        }
        // Equal indices arise only for the same task or after counter wraparound; 0 is returned
        // after a warning.
        if (ownIndex == otherIndex) {
            this.owner.host.logger().warn.log("Two tasks share the same index. index", this.index);
            return 0;
        }
        return 1;
    }

    @Override
    public final void setException(Throwable throwable) {
        this.owner.host.logger().error.log(this.description, throwable);
        super.setException(throwable);
    }

    public PriorityTask(WorkerScheduler scheduler, Callable callable, boolean critical) {
        super(callable);
        this.owner = scheduler;
        // Callable-based tasks get this fixed description for failure logging.
        this.description = "Task exception on worker thread";
        this.isCritical = critical;
        if (this.index == Long.MAX_VALUE) {
            scheduler.host.logger().error.log("Tasks index overflow");
        }
    }
}
