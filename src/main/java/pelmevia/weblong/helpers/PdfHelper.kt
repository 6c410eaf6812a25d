package pelmevia.weblong.helpers

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.pdf.PdfDocument
import androidx.core.content.FileProvider
import pelmevia.weblong.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Makes PDFs of screenshots in the saved "PDF" folder and the intents that share or show them.
 */
class PdfHelper(private val context: Context) {
    /** True only while a PDF is being written. */
    var working: Boolean = false

    /** Writes the image as a one-page PDF, "PDF/<image name>.pdf"; returns its path. */
    fun createPdf(imagePath: String): String =
        createPdf(listOf(imagePath), File(imagePath).nameWithoutExtension)

    /** Writes the images, one page each in list order, to "PDF/<name>.pdf"; returns its path. */
    fun createPdf(imagePaths: List<String>, name: String): String {
        working = true
        val document = PdfDocument()
        try {
            imagePaths.forEachIndexed { index, path ->
                val bitmap = BitmapFactory.decodeFile(path) ?: throw IOException("Cannot read image $path")
                val pageInfo = PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, index + 1).create()
                val page = document.startPage(pageInfo)
                page.canvas.drawBitmap(bitmap, 0f, 0f, null)
                document.finishPage(page)
            }
            val file = File(pdfFolder(), "$name.pdf")
            FileOutputStream(file).use { document.writeTo(it) }
            return file.absolutePath
        } finally {
            document.close()
            working = false
        }
    }

    /** Keeps the PDF at pdfPath in the saved "PDF" folder (copying it there if it is elsewhere); returns the saved path. */
    fun savePdf(pdfPath: String): String {
        val source = File(pdfPath)
        val target = File(pdfFolder(), source.name)
        if (source.canonicalPath != target.canonicalPath) {
            source.copyTo(target, overwrite = true)
        }
        return target.absolutePath
    }

    /** A send intent for the file at path (a PDF or a JPG image) through the FileProvider. */
    fun buildShareIntent(context: Context, path: String): Intent {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = mimeType(path)
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.screenshot_generated_by_weblong))
        intent.putExtra(Intent.EXTRA_STREAM, contentUri(context, path))
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return intent
    }

    private fun pdfFolder(): File {
        val folder = context.getExternalFilesDir("PDF") ?: throw IOException("External storage is not available")
        folder.mkdirs()
        return folder
    }

    companion object {
        /** A view intent that opens the PDF at path in a viewer app through the FileProvider. */
        @JvmStatic
        fun buildViewIntent(context: Context, path: String): Intent {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(contentUri(context, path), "application/pdf")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            return intent
        }

        private fun contentUri(context: Context, path: String) =
            FileProvider.getUriForFile(context, context.getString(R.string.file_provider), File(path))

        private fun mimeType(path: String) =
            if (File(path).extension.equals("PDF", true)) "application/pdf" else "image/jpeg"
    }
}
