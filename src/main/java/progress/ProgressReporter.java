package progress;

/**
 * Receives the progress of a running capture, in percent (ScreenShotHelper.progressListener).
 */
public interface ProgressReporter {
    /**
     * Called for each step of a capture, with a value in percent.
     */
    void onProgressReported(int progress);
}
