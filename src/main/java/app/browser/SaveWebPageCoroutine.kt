package app.browser

import app.capture.WebScreenshotViewModel
import kotlinx.coroutines.CoroutineScope
import pelmevia.weblong.widgets.MyWebView

/**
 * The long screenshot of the page in the web view, launched by WebPageSaver once the storage
 * permission is granted: ScreenShotHelper saves the burst frames "Burst Screenshots/<title> -
 * <time>/0.JPG, 1.JPG, ..." (reporting progress to the loader), then stitches that folder into
 * "Long Screenshots/<title> - <time>.JPG".
 */
class SaveWebPageCoroutine(
    private val viewModel: WebViewModel,
    private val webView: MyWebView,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        runCapture(viewModel) {
            // The burst is written first, because the stitch reads that folder. A failure in
            // either step goes to runCapture's catch.
            val burstDirectory = viewModel.screenShotHelper.takeBurstScreenShot(webView)
            WebScreenshotViewModel.Event.ShowCapture(viewModel.screenShotHelper.generateLongScreenshot(burstDirectory))
        }
    }
}
