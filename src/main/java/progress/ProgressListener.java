package progress;

/**
 * Receives the loading progress of the page in the browser's web view, in percent.
 */
public interface ProgressListener {
    /** The page's state (title, back/forward, address) is read again at each step. */
    void onProgressChanged(int progress);

    /** Drives the progress bar. */
    void onPreciseProgressChanged(int progress);
}
