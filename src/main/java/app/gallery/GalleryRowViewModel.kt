package app.gallery

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.ViewModel
import listener.RowListener
import java.io.File

/**
 * One image of the gallery (row_gallery) and whether it is selected.
 */
class GalleryRowViewModel(
    val file: File,
    val owner: RowListener<GalleryRowViewModel>,
) : ViewModel() {
    /**
     * Observable, so row_gallery updates its selected state without a rebind. Rows start
     * unselected.
     */
    val selected = ObservableBoolean(false)
}
