/*
 * Shows one screenshot image and lets the user save it as a PDF, or share it as a PDF or as the
 * image. show passes the image path in the fragment arguments, which the lazily built view model
 * receives. PDF work runs in the view model's coroutine scope and reports back through
 * pdfSaveEvents, which is observed from onViewCreated. Menu actions are ignored while a capture or
 * PDF job is running. After the menu is inflated, hints for the save and share items are shown one
 * after another.
 */
package app.norreren

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import ads.AdSettings
import pelmevia.weblong.ui.BaseActivity
import pelmevia.weblong.ui.BaseFragment
import app.callbacks2.MultiCallback
import databinding.FragmentScreenshotBinding
import dialogs.ShareDialog
import kotlinx.coroutines.launch
import listeners.ScreenshotActions
import pelmevia.weblong.R
import pelmevia.weblong.helpers.PdfHelper
import pelmevia.weblong.ui.dashboard.DashboardActivity
import app.metrics.Analytics
import preferences.SharedPreferenceManager
import utils.ShowcaseHelper
import java.io.File

class ScreenshotFragment : BaseFragment(), ScreenshotActions {

    @JvmField
    val TAG = "ScreenshotFragment"
    private lateinit var shareDialog: ShareDialog
    private lateinit var binding: FragmentScreenshotBinding
    /**
     * Built on first access from the fragment's arguments, so the image_path bundled by show
     * reaches the view model.
     */
    val viewModel: PdfPreviewViewModel by lazy {
        ViewModelProvider(viewModelStore, viewModelFactory.createSavedStateFactory(this, arguments))
            .get(PdfPreviewViewModel::class.java)
    }
    /**
     * Must be assigned before showShowcase runs, or reading this lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var sharedPreferenceManager: SharedPreferenceManager

    /** Opens the PDF at path in a viewer app. */
    fun showPdf(path: String) {
        startActivity(PdfHelper.buildViewIntent(requireContext(), path))
    }

    companion object {
        /**
         * Returns early if the content frame already holds a ScreenshotFragment, so repeated calls
         * never stack a second copy.
         */
        fun show(activity: BaseActivity, imagePath: String) {
            val existingFragment =
                activity.supportFragmentManager.findFragmentById(R.id.content_frame)
            if (existingFragment is ScreenshotFragment) {
                return
            }

            val fragment = ScreenshotFragment()
            val bundle = Bundle()
            bundle.putString("image_path", imagePath)
            fragment.arguments = bundle
            activity.addFragment(
                fragment,
                R.id.content_frame,
                true,
                "drawer_backstack"
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_screenshot,
            container,
            false
        )
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        // Without this call, onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true)
        if (AdSettings.showBanner) {
            // The activity owns a single banner view, and the !! throws if it has none yet.
            val bannerView =
                (requireActivity() as DashboardActivity).ironSourceManager.bannerView!!
            val layoutParams = binding.adContainer.layoutParams

            binding.adContainer.layoutParams = layoutParams
            binding.adContainer.visibility = View.VISIBLE
            // A View can have only one parent, so addView would throw IllegalStateException if the
            // banner were still attached to an earlier screen.
            if (bannerView.parent != null) {
                (bannerView.parent as ViewGroup).removeView(bannerView)
            }
            binding.adContainer.addView(bannerView)
        } else {
            binding.adContainer.visibility = View.GONE
        }
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // While a capture or PDF job is running, every menu tap is ignored.
        if (viewModel.screenShotHelper.capturing || viewModel.pdfHelper.working) {
            return false
        }
        when (item.itemId) {
            R.id.share -> {
                shareDialog.show()
                return false
            }
            R.id.save_pdf -> {
                Analytics.logEvent("convert_screenshot_to_pdf")
                // The PDF is built in the view model's scope. Success sends SavePdf with the new
                // path, and any exception becomes a ShowError with a generic message; both reach
                // the observer set in onViewCreated.
                viewModel.launch {
                    try {
                        val pdfPath = viewModel.pdfHelper.createPdf(viewModel.imagePath)
                        viewModel.pdfSaveEvents.send(PdfPreviewViewModel.PdfPreviewEvent.SavePdf(pdfPath))
                    } catch (exception: Exception) {
                        viewModel.pdfSaveEvents.send(
                            PdfPreviewViewModel.PdfPreviewEvent.ShowError(
                                viewModel.context.getString(R.string.something_went_wrong)
                            )
                        )
                    }
                }
                return false
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        (activity)?.title = File(viewModel.imagePath).name
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Analytics.trackScreen(requireActivity(), "Screenshot Screen")
        // Created here, so the share menu item works only after the view exists; the dialog gets
        // this fragment to call sharePdf or shareImage.
        shareDialog = ShareDialog(activity, this)
        // Tied to the view lifecycle, so events stop being delivered once the view is destroyed.
        viewModel.pdfSaveEvents.observe(
            viewLifecycleOwner,
            MultiCallback(this, 6)
        )
    }

    override fun sharePdf() {
        Analytics.logEvent("share_screenshot_as_pdf")
        // Same flow as save_pdf, but success sends SharePdf instead of SavePdf.
        viewModel.launch {
            try {
                val pdfPath = viewModel.pdfHelper.createPdf(viewModel.imagePath)
                viewModel.pdfSaveEvents.send(PdfPreviewViewModel.PdfPreviewEvent.SharePdf(pdfPath))
            } catch (exception: Exception) {
                viewModel.pdfSaveEvents.send(
                    PdfPreviewViewModel.PdfPreviewEvent.ShowError(
                        viewModel.context.getString(R.string.something_went_wrong)
                    )
                )
            }
        }
    }

    override fun shareImage() {
        Analytics.logEvent("share_screenshot_as_image")
        val screenShotHelper = viewModel.screenShotHelper
        val context = viewModel.context
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = screenShotHelper.mimeType
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.screenshot_generated_by_weblong))
        val file = File(viewModel.imagePath)
        // FileProvider turns the file into a content URI under the authority named by the string
        // resource, so the receiving app can open it with the granted flags.
        val uri = FileProvider.getUriForFile(context, context.getString(R.string.file_provider), file)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(Intent.createChooser(intent, getString(R.string.share_using_weblong)))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first keeps menu items added elsewhere from appearing alongside this fragment's
        // own items.
        menu.clear()
        inflater.inflate(R.menu.screenshot_menu, menu)
        // The showcase runs 500 ms after inflation, posted to the main looper rather than run
        // inline.
        Handler(Looper.getMainLooper()).postDelayed(
            Runnable { this.showShowcase() },
            500L
        )
    }

    // Shows the next menu showcase the user has not seen yet
    private fun showShowcase() {
        // The delayed runnable can fire after the fragment has detached or its activity is
        // closing, so it does nothing then.
        if (activity == null || requireActivity().isFinishing) {
            return
        }

        // Hints are chained: save_pdf first, then share. Each dismissal marks its hint as seen,
        // saves it and calls this method again for the next one. Once both flags are true, nothing
        // is shown.
        val showcase = sharedPreferenceManager.loadShowcase()
        if (!showcase.screenshotToPdf) {
            ShowcaseHelper.show(
                activity as DashboardActivity,
                R.id.save_pdf,
                getString(R.string.save_screenshot_as_pdf_showcase_string),
                {
                    showcase.screenshotToPdf = true
                    sharedPreferenceManager.saveShowcase(showcase)
                    showShowcase()
                }
            )
        } else if (!showcase.screenshotShare) {
            ShowcaseHelper.show(
                activity as DashboardActivity,
                R.id.share,
                getString(R.string.share_screenshot_as_image_and_pdf_showcase_string),
                {
                    showcase.screenshotShare = true
                    sharedPreferenceManager.saveShowcase(showcase)
                    showShowcase()
                }
            )
        }
    }
}
