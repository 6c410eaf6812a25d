/*
 * Shows the file explorer screen in the dashboard: its view model loads the files and emits UI
 * events, and the action callback made in onCreate drives selection through select all, delete and
 * dismiss, which act on the adapter's FileRowViewModel rows. A root explorer has no arguments,
 * while a subdirectory's explorer carries its path under "directory_path". onResume titles the
 * screen from the view model's directoryPath.
 */
package app.explorer

import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import app.files.FileRowViewModel
import ads.AdSettings
import app.metrics.Analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import pelmevia.weblong.R
import pelmevia.weblong.helpers.ExplorerActionCallback
import pelmevia.weblong.helpers.PdfHelper
import pelmevia.weblong.helpers.ScreenShotHelper
import pelmevia.weblong.ui.BaseActivity
import pelmevia.weblong.ui.BaseFragment
import pelmevia.weblong.ui.dashboard.DashboardActivity
import databinding.FragmentExplorerBinding as ExplorerBinding
import java.io.File

class ExplorerFragment : BaseFragment(), ExplorerActions {

    var screenShotHelper: ScreenShotHelper? = null
    var pdfHelper: PdfHelper? = null
    var actionCallback: ExplorerActionCallback? = null

    @JvmField
    val tag = "ExplorerFragment"
    var actionMode: ActionMode? = null

    lateinit var binding: ExplorerBinding
    /**
     * Built on first access, which is the binding in onCreateView.
     */
    val viewModel by lazy { getViewModelFromFactory<ExplorerViewModel>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        actionCallback = ExplorerActionCallback(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_explorer, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this


        val showBanner: Boolean = AdSettings.showBanner
        if (showBanner) {

            /* Get ironSourceView */
            val ironView: View = (requireActivity() as DashboardActivity).ironSourceManager.ironSourceView!!
            binding.adLayout.layoutParams = binding.adLayout.layoutParams
            binding.adLayout.visibility = View.VISIBLE
            // A View can have only one parent, so the banner is detached from where it was last
            // shown; addView would otherwise throw.
            if (ironView.parent != null) {
                (ironView.parent as ViewGroup).removeView(ironView)
            }
            binding.adLayout.addView(ironView)
        } else {
            binding.adLayout.visibility = View.GONE
        }

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        if (viewModel.directoryPath != null) {
            // The title is the last path segment, e.g. /storage/emulated/0/Download shows
            // Download.
            val path = viewModel.directoryPath!!
            activity?.title = File(path).name
        } else {
            activity?.setTitle(R.string.nav_explorer)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Analytics.screenTracker.trackScreen(requireActivity(), "Explorer Screen")
        viewModel.loadFiles()
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // events are not delivered to a destroyed view.
        viewModel.uiEvents.observe(viewLifecycleOwner, ObserverHandler(this, 6))
    }

    override fun deleteSelectedFiles() {
        try {
            // The reload runs only after the delete succeeds; any exception skips it, shows a
            // short toast and is reported to Crashlytics, with a stack trace printed if reporting
            // itself fails.
            viewModel.adapter.deleteSelected()
            viewModel.loadFiles()
        } catch (e: Exception) {

            Toast.makeText(requireActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
            try {
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (ex: Exception) {

                ex.printStackTrace()
            }

        }

    }

    override fun onDismiss() {

        // Runs when the action mode ends: every file row is deselected, the adapter's selection
        // flag is reset and the mode reference is dropped; rows of other types are skipped.
        val adapter = viewModel.adapter
        for (fileRowViewModel in adapter.subviews.filterIsInstance<FileRowViewModel>()) {
            fileRowViewModel.selected.set(false)
        }
        adapter.hasSelection = false
        actionMode = null

    }


    override fun selectAllItems() {
        val adapter = viewModel.adapter
        for (fileRowViewModel in adapter.subviews.filterIsInstance<FileRowViewModel>()) {
            fileRowViewModel.selected.set(true)
        }
        adapter.updateSelection()
    }

    companion object {
        fun open(activity: BaseActivity, path: String?) {
            // If the root explorer is already showing, nothing happens, so a duplicate is never
            // stacked. A subdirectory's explorer carries its path in its arguments.
            val current = activity.supportFragmentManager.findFragmentById(R.id.content_frame)
            if (path == null && current is ExplorerFragment && current.arguments == null) {
                return
            }
            if (path == null) {
                // Opening the root clears the back stack, so the root explorer sits at its base
                // instead of on top of earlier screens.
                activity.clearBackStack()
            }
            val fragment = ExplorerFragment()
            if (path != null) {
                val bundle = Bundle()
                bundle.putString("directory_path", path)
                fragment.arguments = bundle
            }
            activity.addFragment(fragment, R.id.content_frame, true, "drawer_backstack")
        }
    }
}
