/*
 * Lists the screenshot paths in one directory, decodes each file into a Bitmap in listed order,
 * and hands the finished list to the caller through the shared Ref holder.
 */
package pelmevia.weblong.helpers

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.FileInputStream
import kotlin.jvm.internal.Ref

class BitmapListLoader(
    private val loadedBitmaps: Ref.ObjectRef<List<Bitmap>>,
    private val screenShotHelper: ScreenShotHelper,
    private val screenshotsDirectoryPath: String
) {

   fun invoke(){
        val bitmapPaths = screenShotHelper.listScreenshotPaths(screenshotsDirectoryPath)
        val bitmaps = bitmapPaths.map { path ->
            FileInputStream(path).use { BitmapFactory.decodeStream(it) }
        }
        // Assigned only after every file has decoded, so an exception from any file leaves the
        // earlier list in place.
        loadedBitmaps.element = bitmaps
    }
}
