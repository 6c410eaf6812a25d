package pelmevia.weblong.helpers

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import androidx.core.content.FileProvider
import pelmevia.weblong.R
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.util.Locale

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
        // Reset in finally, so a failed write still leaves working false.
        working = true
        try {
            // The whole PDF is built in memory first, so an unreadable image throws before any
            // file is created.
            val pdf = writePdf(imagePaths)
            val file = File(pdfFolder(), "$name.pdf")
            file.writeBytes(pdf)
            return file.absolutePath
        } finally {
            working = false
        }
    }

    /**
     * A PDF whose pages are the JPEG images themselves, each page the size of its image: the JPEG
     * data goes into the file unchanged, under the DCTDecode filter.
     */
    private fun writePdf(imagePaths: List<String>): ByteArray {
        val out = ByteArrayOutputStream()
        val offsets = ArrayList<Int>()
        // All structure text is ASCII, so one character is one byte and out.size() gives true byte
        // offsets.
        fun write(text: String) = out.write(text.toByteArray(Charsets.US_ASCII))
        fun writeObject(dictionary: String, stream: ByteArray? = null) {
            // Recorded before the "N 0 obj" header, since xref entries point at the object's first
            // byte. N is 1-based: the count after adding.
            offsets.add(out.size())
            write("${offsets.size} 0 obj\n$dictionary\n")
            if (stream != null) {
                write("stream\n")
                out.write(stream)
                write("\nendstream\n")
            }
            write("endobj\n")
        }
        write("%PDF-1.4\n")
        writeObject("<< /Type /Catalog /Pages 2 0 R >>")
        // Numbering: 1 catalog, 2 pages, then three objects per image (page, image, content). Two
        // images give kids "3 0 R 6 0 R". An empty list gives a PDF with no pages.
        val kids = imagePaths.indices.joinToString(" ") { "${3 + it * 3} 0 R" }
        writeObject("<< /Type /Pages /Kids [$kids] /Count ${imagePaths.size} >>")
        imagePaths.forEachIndexed { index, path ->
            val jpeg = File(path).readBytes()
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // Bounds only: the size is read without allocating a bitmap.
            BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size, bounds)
            // Checks the FF D8 start-of-image marker, because the bytes are embedded as DCTDecode
            // data; other formats BitmapFactory reads would pass the size check alone.
            val isJpeg = jpeg.size > 2 && jpeg[0] == 0xFF.toByte() && jpeg[1] == 0xD8.toByte()
            if (!isJpeg || bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                throw IOException("Cannot read image $path")
            }
            val width = bounds.outWidth
            val height = bounds.outHeight
            val page = 3 + index * 3
            writeObject("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 $width $height] " +
                "/Resources << /XObject << /Im0 ${page + 1} 0 R >> >> /Contents ${page + 2} 0 R >>")
            writeObject("<< /Type /XObject /Subtype /Image /Width $width /Height $height /ColorSpace /DeviceRGB " +
                "/BitsPerComponent 8 /Filter /DCTDecode /Length ${jpeg.size} >>", jpeg)
            // Scales the image's unit square to width by height from the origin; q and Q save and
            // restore the graphics state.
            val content = "q $width 0 0 $height 0 0 cm /Im0 Do Q".toByteArray(Charsets.US_ASCII)
            writeObject("<< /Length ${content.size} >>", content)
        }
        // startxref below must give the byte offset of the "xref" keyword.
        val xref = out.size()
        // Entry 0 is the free-list head with generation 65535, so the table and /Size count
        // objects plus one.
        write("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n")
        // Each entry is 20 bytes: 10 digits, space, 5 digits, space, "n", space, newline.
        // Locale.ROOT keeps ASCII digits on any device locale.
        offsets.forEach { write(String.format(Locale.ROOT, "%010d 00000 n \n", it)) }
        write("trailer\n<< /Size ${offsets.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toByteArray()
    }

    /** Keeps the PDF at pdfPath in the saved "PDF" folder (copying it there if it is elsewhere); returns the saved path. */
    fun savePdf(pdfPath: String): String {
        val source = File(pdfPath)
        val target = File(pdfFolder(), source.name)
        // Canonical paths so a PDF already in the folder is not copied onto itself; a different
        // file of the same name is overwritten.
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
        // Lets the receiving app read the content URI without any storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return intent
    }

    private fun pdfFolder(): File {
        // Null when external storage is unavailable; mkdirs recreates the folder if it was
        // removed.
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
