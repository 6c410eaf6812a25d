/*
 * Captures a WebView as JPEG screenshots and saves them under the app's external files directory,
 * either as one frame or as a numbered burst of frames taken while scrolling down the page. A
 * burst run returns the folder holding its frames; generateLongScreenshot later reads that folder
 * and stacks the frames top to bottom into one tall image. The public capture methods set
 * capturing to true for the duration of the work and reset it in finally blocks, and they report
 * failures to Crashlytics before rethrowing. progressListener, if set, receives percentages during
 * a burst.
 */
package pelmevia.weblong.helpers

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextUtils
import android.webkit.WebView
import androidx.core.content.FileProvider
import androidx.core.view.drawToBitmap
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import pelmevia.weblong.R
import progress.ProgressReporter
import java.io.File
import java.io.FileOutputStream

class ScreenShotHelper(
    private val context: Context,
) {
    /**
     * True while a capture or stitch is running; it is reset in finally blocks, so it also returns
     * to false after an error.
     */
    var capturing: Boolean = false
    private val tag = "ScreenShotHelper"
    private val scrollDelayMs: Long = 250
    /**
     * 500 ms wait before the first capture, twice the per-scroll wait.
     */
    private val captureDelayMs: Long = scrollDelayMs * 2

    val mimeType = "image/jpeg"
    @JvmField
    var progressListener: ProgressReporter? = null


    fun formatDirectoryName(title: String, timeId: String): String {
        // The leading slash makes the result a subfolder when appended, e.g. "Burst Screenshots" +
        // "/News - 1700" gives "Burst Screenshots/News - 1700".
        return "/$title - $timeId"
    }

    @Throws(java.lang.Exception::class)
    suspend fun generateLongScreenshot(directoryPath: String): String {
        try {
            capturing = true
            val bitmap = getLongBitmap(directoryPath)
            val directoryName = File(directoryPath).name
            //saving screenshot into a file
            return saveScreenshot(
                directory = "Long Screenshots",
                fileName = directoryName,
                bitmap = bitmap
            )
        } catch (ex: Exception) {
            try {
                FirebaseCrashlytics.getInstance().recordException(ex)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Every failure, including one from stitching or saving, leaves here as this generic
            // exception, and the original cause is not attached.
            throw Exception("Error occurred while writing the file")
        } finally {
            capturing = false
        }
    }

    private suspend fun getBitmapListFromDirectory(directoryPath: String): List<Bitmap> =
        withContext(Dispatchers.IO) { listScreenshotPaths(directoryPath).map { pathname -> BitmapFactory.decodeFile(pathname) } }


    /**
     * Frames are drawn at x 0 in list order, each starting where the previous one ended. For
     * example, heights 1000, 1000 and 500 give a 2500-pixel-tall bitmap as wide as the widest
     * frame. An empty folder gives a 0 by 0 size, which createBitmap rejects with an exception.
     */
    private suspend fun getLongBitmap(directoryPath: String): Bitmap {
        val bitmapList: List<Bitmap> = getBitmapListFromDirectory(directoryPath)
        var maxWidth = 0
        var totalHeight = 0
        for (index in bitmapList.indices) {
            // widest screenshot decides the width of the long bitmap
            maxWidth = maxOf(maxWidth, bitmapList[index].width)
            totalHeight += bitmapList[index].height
        }
        val bitmap = Bitmap.createBitmap(maxWidth, totalHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        var top = 0f
        for (index in bitmapList.indices) {
            canvas.drawBitmap(bitmapList[index], 0f, top, paint)
            top += bitmapList[index].height.toFloat()
        }
        return bitmap
    }

    fun listScreenshotPaths(path: String): List<String> {
        val files = File(path).listFiles()
            ?.filter { file -> jpgExtension.endsWith(file.extension, true) }
            // Burst frames are named 0, 1, ... 10, so they are ordered by their number.
            ?.sortedWith(pelmevia.weblong.helpers.FileNameNumberComparator())
        return files?.map { it.absolutePath } ?: emptyList()
    }

    suspend fun saveScreenshot(directory: String, fileName: String, bitmap: Bitmap): String {
        return withContext(Dispatchers.IO) {
            val base: File? = context.getExternalFilesDir(null)
            if (base != null) {
                // Only the first path segment counts as the allowed root, so a burst title cannot
                // lead outside "Burst Screenshots".
                val root = File(base, directory.substringBefore('/'))
                val target = File(File(base, directory), fileName + jpgExtension)
                // Canonical paths resolve ".." in a title, so a name that climbs out of the root
                // is refused before any file is written. The check is skipped when external
                // storage is unavailable.
                if (!isInside(root, target)) {
                    throw IllegalArgumentException("Invalid screenshot name")
                }
            }
            // getExternalFilesDir creates the nested folder if needed. An existing file with the
            // same name is truncated and overwritten.
            val folder: File? = context.getExternalFilesDir(directory)
            val file = File(folder, fileName + jpgExtension)
            FileOutputStream(file).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.flush()
            }
            file.absolutePath
        }
    }

    suspend fun takeBurstScreenShot(webView: WebView): String {
        try {
            if (TextUtils.isEmpty(webView.title)) throw Exception("empty webView title")

            capturing = true

            delay(captureDelayMs)

            // The timestamp keeps each burst in its own folder even when the page title repeats.
            val timeId = System.currentTimeMillis().toString()

            //capture screenshots recursively into a directory

            //Title/timeId
            return takeBurstScreenShotRecursively(
                webView = webView,
                timeId = timeId,
                index = 0,
                latestDirectoryPath = null
            )
        } catch (ex: java.lang.Exception) {
            try {
                FirebaseCrashlytics.getInstance().recordException(ex)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            throw ex
        } finally {
            capturing = false
        }
    }

    private suspend fun takeBurstScreenShotRecursively(
        webView: WebView,
        timeId: String,
        index: Int,
        latestDirectoryPath: String?
    ): String {
        // Each step scrolls by one full view height, so frames do not overlap except for the last
        // one.
        val realHeight = webView.height
        val rootFolderName: String = webView.title ?: ""

        //updating screenshots progress
        var progressValue =
            webView.height.toFloat() * (index + 1) / webView.contentHeight * 100
        if (progressValue > 100) {
            progressValue = 100f
        }
        progressListener?.onProgressReported(progressValue.toInt())

        //end of body
        if (!webView.canScrollVertically(1) && index != 0) {
            return latestDirectoryPath!!
        }
        webView.scrollY = index * realHeight
        // Waits 250 ms so the view redraws at the new scroll position before it is captured.
        delay(scrollDelayMs)
        var heightDiff = 0
        val viewHeight = webView.height.toFloat()
        val contentHeight = webView.contentHeight.toFloat()
        var rest = contentHeight - (viewHeight * index)
        //detecting if scrolling reached the end of body
        if (rest < viewHeight) {
            rest = contentHeight % viewHeight
            heightDiff = viewHeight.toInt() - rest.toInt()
        }
        //cropping each screenshot
        val frame: Bitmap = if (heightDiff == 0) {
            captureBitmap(webView)
        } else {
            val bitmap = captureBitmap(webView)
            val x = 0
            val y = heightDiff
            val width = bitmap.width
            val height = bitmap.height - heightDiff
            Bitmap.createBitmap(bitmap, x, y, width, height)
        }
        //saving screenshot into a file
        val screenshotPath = withContext(Dispatchers.IO) {
            saveScreenshot(
                directory = "Burst Screenshots" + formatDirectoryName(title = rootFolderName, timeId = timeId),
                fileName = index.toString(),
                bitmap = frame
            )
        }
        // The parent folder, not the frame, is passed on, so the last call returns the burst
        // folder.
        val parent: String? = File(screenshotPath).parent
        // Recursion goes one level deeper for each frame, so call depth grows with page length.
        return takeBurstScreenShotRecursively(webView, timeId, index + 1, parent)
    }

    suspend fun takeSingleScreenShot(
        webView: WebView
    ): String {
        try {
            if (TextUtils.isEmpty(webView.title)) throw Exception("empty webView title")

            capturing = true
            delay(captureDelayMs)

            // The page title is used directly as the file name, so capturing two pages with the
            // same title overwrites the earlier file.
            val title = webView.title ?: ""
            val bitmap = captureBitmap(webView)
            return withContext(Dispatchers.IO) {
                saveScreenshot(
                    directory = "Single Screenshots",
                    fileName = title,
                    bitmap = bitmap
                )
            }
        } catch (ex: java.lang.Exception) {
            try {
                FirebaseCrashlytics.getInstance().recordException(ex)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            throw ex
        } finally {
            capturing = false
        }

    }

    private fun isInside(base: File, target: File): Boolean {
        // The trailing separator stops a sibling such as "Burst Screenshots2" from matching the
        // "Burst Screenshots" prefix.
        val basePath = base.canonicalPath + File.separator
        return target.canonicalPath.startsWith(basePath)
    }

    private fun captureBitmap(
        webView: WebView
    ): Bitmap {
        return webView.drawToBitmap(Bitmap.Config.ARGB_8888)
    }

    /** An ACTION_SEND intent for the image at path, shared through the app's FileProvider. */
    fun createShareIntent(path: String): Intent {
        val uri = FileProvider.getUriForFile(context, context.getString(R.string.file_provider), File(path))
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = mimeType
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        // Lets the receiving app read the content URI without holding storage permission.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return intent
    }

    private val jpgExtension: String
        get() = ".JPG"

    class FileNameNumberComparator : Comparator<File> {
        override fun compare(first: File, second: File): Int {
            return first.name.compareTo(second.name)
        }
    }

}
