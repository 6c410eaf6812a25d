package app.capture

import loader.LoaderHelper

/**
 * Ends a capture on screen (MultiCallback's observer of WebScreenshotViewModel.captureEvents): the
 * loader is hidden and the captured path goes to the listener.
 */
class WebScreenshotHandler(
    private val loaderHelper: LoaderHelper,
    val listener: Listener?,
) {
    /**
     * Only hides the loader. The listener may be null, so callers check it before passing the path
     * on.
     */
    fun hideLoading() {
        loaderHelper.hide()
    }

    /** Shows what a capture wrote. */
    interface Listener {
        fun onScreenshot(path: String)

        fun onCapture(path: String)
    }
}
