/*
 * Saves one bitmap under its title in a directory built from the title and the current epoch
 * milliseconds, and returns saveScreenshot's result.
 */
package pelmevia.weblong.helpers

import android.graphics.Bitmap

class SingleScreenShotSaver(
    private val screenShotHelper: ScreenShotHelper, private val title: String, private val bitmap: Bitmap
) {
    suspend fun invoke(): String? {
        // Each call reads a new timestamp here, while the burst path uses one timestamp supplied
        // by the caller.
        val currentTimeStamp = System.currentTimeMillis().toString()
        val imageFolderName = "Screenshots${screenShotHelper.formatDirectoryName(title, currentTimeStamp)}"
        return screenShotHelper.saveScreenshot(
            imageFolderName,
            title,
            bitmap
        )
    }

}
