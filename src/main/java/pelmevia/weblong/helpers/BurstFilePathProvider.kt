/*
 * Saves one bitmap of a burst into the directory for the title and the caller's shared timestamp,
 * and returns whatever saveScreenshot returns.
 */
package pelmevia.weblong.helpers

import android.graphics.Bitmap

class BurstFilePathProvider(
    private val screenShotHelper: ScreenShotHelper,
    private val title: String,
    private val timeStamp: String,
    private val burstOrderNumber: Int,
    private val bitmap: Bitmap,
) {
    suspend fun invoke(): String? {
        val directoryPath = "Screenshots${screenShotHelper.formatDirectoryName(title, timeStamp)}"
        // The order number is 0-based, so order 0 of "Page" is saved as "Page - 1", and
        // FileNameNumberComparator reads that suffix back.
        val fileName = "$title - ${burstOrderNumber + 1}"
        return screenShotHelper.saveScreenshot(directoryPath, fileName, bitmap)
    }
}
