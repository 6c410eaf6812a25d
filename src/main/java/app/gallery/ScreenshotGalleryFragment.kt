/*
 * Shows one folder's JPG images in a data-bound grid and runs a selection action mode over them.
 * open() passes the folder path under "directory_path", the key the view model reads. onCreateView
 * binds the layout, onViewCreated subscribes to the view model's events and loads the images, and
 * onResume titles the activity with the folder name. Action-mode menu items become view-model
 * calls, and ending the mode clears the selection.
 */
package app.gallery

import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.callbacks2.MultiCallback
import databinding.FragmentScreenshotGalleryBinding
import pelmevia.weblong.R
import pelmevia.weblong.ui.BaseActivity
import pelmevia.weblong.ui.BaseFragment
import java.io.File

/**
 * Shows a folder's images (a burst capture's frames) as a grid; its view model's events are
 * handled by MultiCallback kind 7.
 */
class ScreenshotGalleryFragment : BaseFragment() {
    lateinit var binding: FragmentScreenshotGalleryBinding
    var actionMode: ActionMode? = null
    private val viewModel by lazy { getViewModelFromFactory<ScreenshotGalleryViewModel>() }

    /** The action mode while images are selected: select all, save as PDF, share. */
    val fileActionModeHelper = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(R.menu.gallery_action_menu, menu)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.select_all -> viewModel.selectAll()
                R.id.save_pdf -> {
                    viewModel.saveSelectedAsPdf()
                    // The selection is read before finish(), because ending the mode clears it in
                    // onDestroyActionMode; select all leaves the mode open.
                    mode.finish()
                }
                R.id.share -> {
                    viewModel.shareSelected()
                    mode.finish()
                }
                else -> return false
            }
            return true
        }

        // Runs however the mode ends, including back, so no selection outlives it.
        override fun onDestroyActionMode(mode: ActionMode) {
            viewModel.clearSelection()
            actionMode = null
        }
    }

    fun getViewModelGallery(): ScreenshotGalleryViewModel = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_screenshot_gallery, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to the view's lifecycle so a recreated view adds no second observer; loadImages
        // clears the rows first, so reloading never duplicates them.
        viewModel.events.observe(viewLifecycleOwner, MultiCallback(this, 7))
        viewModel.loadImages()
    }

    override fun onResume() {
        super.onResume()
        // The last path segment, e.g. "/a/b/shots" gives "shots"; set on every resume so the title
        // comes back when returning here.
        activity?.title = File(viewModel.folderPath).name
    }

    companion object {
        fun open(activity: BaseActivity, folderPath: String) {
            val fragment = ScreenshotGalleryFragment()
            val bundle = Bundle()
            bundle.putString("directory_path", folderPath)
            fragment.arguments = bundle
            activity.addFragment(fragment, R.id.content_frame, true, "drawer_backstack")
        }
    }
}
