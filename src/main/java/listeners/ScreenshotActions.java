package listeners;

/**
 * The two ways ShareDialog offers to share a screenshot.
 */
public interface ScreenshotActions {
    /**
     * ShareDialog calls this for its first item and sharePdf for any other.
     */
    void shareImage();

    void sharePdf();
}
