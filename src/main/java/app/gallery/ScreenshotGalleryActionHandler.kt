package app.gallery

import android.widget.Toast
import pelmevia.weblong.R

/**
 * The Open action of the gallery's "PDF saved" snackbar: keeps the PDF in the saved folder and
 * shows it.
 */
class ScreenshotGalleryActionHandler(
    private val fragment: ScreenshotGalleryFragment,
    private val event: ScreenshotGalleryViewModel.ScreenshotGalleryEvent.ShowSavedSnackbar,
) : () -> Unit {
    override fun invoke() {
        try {
            // The path returned by savePdf is the one opened, not event.pdfPath.
            val path = fragment.getViewModelGallery().pdfHelper.savePdf(event.pdfPath)
            fragment.startActivity(pelmevia.weblong.helpers.PdfHelper.buildViewIntent(fragment.requireContext(), path))
        } catch (e: Exception) {
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
        }
    }
}
