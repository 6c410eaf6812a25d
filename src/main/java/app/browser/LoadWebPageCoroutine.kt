package app.browser

import app.capture.WebScreenshotViewModel
import kotlinx.coroutines.CoroutineScope
import pelmevia.weblong.R
import pelmevia.weblong.widgets.MyWebView

/**
 * The single screenshot of the page in the web view, launched by WebPageLoader once the storage
 * permission is granted: ScreenShotHelper saves "Single Screenshots/<title>.JPG".
 */
class LoadWebPageCoroutine(
    private val viewModel: WebViewModel,
    private val webView: MyWebView,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCapture(viewModel) {
            // The capture's path goes out on captureEvents; any exception is handled by
            // runCapture.
            WebScreenshotViewModel.Event.ShowScreenshot(viewModel.screenShotHelper.takeSingleScreenShot(webView))
        }
    }
}

/**
 * Runs one capture with the wake lock held (AcquireWakeLock, then ReleaseWakeLock) and the loader
 * shown; the path it wrote goes out on captureEvents. A failure, such as a page with no title,
 * hides the loader and shows something_went_wrong.
 */
internal suspend fun runCapture(viewModel: WebViewModel, capture: suspend () -> WebScreenshotViewModel.Event) {
    // The wake lock is taken before any work, so the screen stays on while the page is scrolled
    // and drawn.
    viewModel.events.send(WebViewModel.Event.AcquireWakeLock.INSTANCE)
    viewModel.loaderHelper.showLoading(viewModel.context.getString(R.string.loading))
    try {
        // On success the loader stays up; WebScreenshotHandler hides it when it handles this
        // event.
        viewModel.captureEvents.send(capture())
    } catch (ex: Exception) {
        // Only the failure path hides the loader here.
        viewModel.loaderHelper.hide()
        viewModel.events.send(WebViewModel.Event.ShowToast(viewModel.context.getString(R.string.something_went_wrong)))
    } finally {
        // Runs on success and failure alike, so the lock is never left held by a finished capture.
        viewModel.events.send(WebViewModel.Event.ReleaseWakeLock.INSTANCE)
    }
}
