package app.gallery

import adapter.BindingListAdapter
import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import events.SingleEvent
import listener.RowListener
import pelmevia.weblong.R
import pelmevia.weblong.helpers.FileNameNumberComparator
import pelmevia.weblong.helpers.PdfHelper
import pelmevia.weblong.ui.SharedBaseViewModel
import java.io.File

/**
 * The images of one folder (a burst capture's frames) in number order; a tap opens one, a long
 * press selects, and the selection can be saved as a PDF or shared. What the screen must do goes
 * out as events.
 */
class ScreenshotGalleryViewModel(
    val context: Context,
    val pdfHelper: PdfHelper,
    savedStateHandle: SavedStateHandle,
) : SharedBaseViewModel(), RowListener<GalleryRowViewModel> {
    /**
     * Throws a NullPointerException when the fragment was opened without "directory_path".
     */
    val folderPath: String = savedStateHandle.get<String>("directory_path")!!
    val events = SingleEvent<ScreenshotGalleryEvent>()
    /**
     * Only the rows change when images load; the adapter is told through notifyDataSetChanged.
     */
    private val rows = ArrayList<ViewModel>()
    val adapter: BindingListAdapter = object : BindingListAdapter(rows) {
        override fun getLayoutIds(): Map<Class<*>, Int> = mapOf<Class<*>, Int>(GalleryRowViewModel::class.java to R.layout.row_gallery)
    }

    /** Lists the folder's JPG images, ordered by the number in their names (0, 1, ... 10). */
    fun loadImages() {
        // Cleared first, so a second load replaces the rows instead of appending to them.
        rows.clear()
        // listFiles() returns null for a missing or unreadable folder, which leaves the gallery
        // empty. "jpg" and "JPG" both match.
        File(folderPath).listFiles()
            ?.filter { it.isFile && it.extension.equals("JPG", true) }
            ?.sortedWith(FileNameNumberComparator())
            ?.forEach { rows.add(GalleryRowViewModel(it, this)) }
        adapter.notifyDataSetChanged()
    }

    private fun selectedPaths(): List<String> =
        rows.filterIsInstance<GalleryRowViewModel>().filter { it.selected.get() }.map { it.file.absolutePath }

    /** While anything is selected a tap toggles the row; otherwise it opens the image. */
    override fun onRowClick(row: GalleryRowViewModel) {
        if (selectedPaths().isEmpty()) {
            events.send(ScreenshotGalleryEvent.OpenImage(row.file.absolutePath))
        } else {
            toggleSelection(row)
        }
    }

    override fun toggleSelection(row: GalleryRowViewModel) {
        row.selected.set(!row.selected.get())
        // The count sent is taken after the toggle, so it already includes this row.
        events.send(ScreenshotGalleryEvent.UpdateSelection(selectedPaths().size))
    }

    fun selectAll() {
        rows.filterIsInstance<GalleryRowViewModel>().forEach { it.selected.set(true) }
        // Every row is a GalleryRowViewModel, so rows.size is the number just selected.
        events.send(ScreenshotGalleryEvent.UpdateSelection(rows.size))
    }

    /** Deselects every image; sends no event, as the action mode is already ending. */
    fun clearSelection() {
        rows.filterIsInstance<GalleryRowViewModel>().forEach { it.selected.set(false) }
    }

    /** Saves the selected images, in gallery order, as one PDF named after the folder. */
    fun saveSelectedAsPdf() {
        val paths = selectedPaths()
        try {
            // Any failure while building the PDF becomes the generic error toast instead of a
            // crash.
            events.send(ScreenshotGalleryEvent.ShowSavedSnackbar(pdfHelper.createPdf(paths, File(folderPath).name)))
        } catch (exception: Exception) {
            events.send(ScreenshotGalleryEvent.ShowToast(context.getString(R.string.something_went_wrong)))
        }
    }

    /** Shares the selected image, or a PDF of the selected images when there are several. */
    fun shareSelected() {
        val paths = selectedPaths()
        try {
            // Exactly one selected image is shared as it is. Any other count goes through
            // createPdf.
            val path = if (paths.size == 1) paths[0] else pdfHelper.createPdf(paths, File(folderPath).name)
            events.send(ScreenshotGalleryEvent.ShareImage(path))
        } catch (exception: Exception) {
            events.send(ScreenshotGalleryEvent.ShowToast(context.getString(R.string.something_went_wrong)))
        }
    }

    /** What the gallery screen is asked to do (handled by MultiCallback kind 7). */
    sealed class ScreenshotGalleryEvent {
        data class OpenImage(val imagePath: String) : ScreenshotGalleryEvent()
        data class ShowToast(val message: String) : ScreenshotGalleryEvent()
        data class UpdateSelection(val count: Int) : ScreenshotGalleryEvent()
        data class ShowSavedSnackbar(val pdfPath: String) : ScreenshotGalleryEvent()
        data class ShareImage(val imagePath: String) : ScreenshotGalleryEvent()
    }
}
