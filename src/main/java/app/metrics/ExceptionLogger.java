package app.metrics;

/**
 * Uncaught-exception handler that logs each throwable to its owner's error logger, tagged with the
 * thread name given at construction.
 */
public final class ExceptionLogger implements Thread.UncaughtExceptionHandler {
	public final String threadName;
	public final WorkerScheduler owner;

	public ExceptionLogger(WorkerScheduler owner, String threadName) {
		this.owner = owner;
		this.threadName = threadName;
	}

	/**
	 * Being synchronized makes concurrent crashes log one at a time.
	 */
	@Override
	public final synchronized void uncaughtException(Thread thread, Throwable throwable) {
		owner.host.logger().error.log(threadName, throwable);
	}
}
