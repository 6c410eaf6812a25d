/*
 * One LiveData observer class for several screens' events, chosen by kind, of which only kind 6 is
 * handled here. Each ExplorerViewModel.UiEvent becomes a navigation, a PDF view intent, a toast or
 * an action-mode update on the fragment. Other kinds and unlisted events do nothing.
 */
package app.explorer

import android.widget.Toast
import androidx.lifecycle.Observer
import app.gallery.ScreenshotGalleryFragment
import app.norreren.ScreenshotFragment
import pelmevia.weblong.helpers.PdfHelper
import pelmevia.weblong.ui.BaseActivity

/**
 * Observes a screen's events; kind chooses the screen. Kind 6: the explorer's UiEvents on its
 * ExplorerFragment (target).
 */
class ObserverHandler(
    val target: Any,
    val kind: Int,
) : Observer<Any?> {
    override fun onChanged(event: Any?) {
        when (kind) {
            6 -> {
                // Kind 6 needs an ExplorerFragment attached to a BaseActivity and a UiEvent;
                // otherwise these casts throw.
                val fragment = target as ExplorerFragment
                val activity = fragment.activity as BaseActivity
                when (val uiEvent = event as ExplorerViewModel.UiEvent) {
                    is ExplorerViewModel.UiEvent.OpenDirectory -> ExplorerFragment.open(activity, uiEvent.directoryPath)
                    is ExplorerViewModel.UiEvent.OpenScreenshotGallery ->
                        ScreenshotGalleryFragment.open(activity, uiEvent.directoryPath)
                    is ExplorerViewModel.UiEvent.OpenScreenshot -> ScreenshotFragment.show(activity, uiEvent.imagePath)
                    is ExplorerViewModel.UiEvent.OpenPdf ->
                        fragment.startActivity(PdfHelper.buildViewIntent(activity, uiEvent.filePath))
                    is ExplorerViewModel.UiEvent.ShowToast ->
                        Toast.makeText(activity, uiEvent.message, Toast.LENGTH_SHORT).show()
                    is ExplorerViewModel.UiEvent.SelectionCountUpdate -> {
                        // The action mode starts with the first selection and ends when none is left.
                        if (uiEvent.count == 0) {
                            // Count 0 finishes the mode and clears the field, so the next
                            // selection starts a fresh mode.
                            fragment.actionMode?.finish()
                            fragment.actionMode = null
                        } else {
                            if (fragment.actionMode == null) {
                                fragment.actionMode = activity.startActionMode(fragment.actionCallback)
                            }
                            // For example, counts 1, 3 and then 0 start a mode titled "1", retitle
                            // it "3", and then finish it. invalidate refreshes its menu after each
                            // new count.
                            fragment.actionMode?.apply {
                                title = uiEvent.count.toString()
                                invalidate()
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }
}
