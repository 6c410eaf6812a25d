package app.browser

import android.content.Context
import android.os.Bundle
import android.os.PowerManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.StringRes
import androidx.appcompat.widget.SearchView
import androidx.databinding.DataBindingUtil
import app.callbacks2.CallbackAdapter
import app.callbacks2.MultiCallback
import app.capture.WebScreenshotHandler
import databinding.FragmentWebBinding
import navigation.BackPressHandler
import pelmevia.weblong.App
import pelmevia.weblong.AppComponents
import pelmevia.weblong.R
import pelmevia.weblong.ui.BaseActivity
import pelmevia.weblong.ui.BaseFragment
import pelmevia.weblong.ui.dashboard.DashboardActivity
import pelmevia.weblong.widgets.MyWebView
import utils.ShowcaseHelper

/**
 * The browser, the dashboard's first screen: the address bar, the web view and the toolbar of
 * page actions (bookmarks, single and long screenshots). WebViewModel's events are handled by
 * CallbackAdapter, the captures' results by WebScreenshotHandler.
 */
class BrowserFragment : BaseFragment(), WebScreenshotHandler.Listener {
    /**
     * Set in onCreateView; reading it before then throws.
     */
    lateinit var binding: FragmentWebBinding
    /**
     * The same view as binding.webView, kept for the back handler and captures.
     */
    lateinit var webView: MyWebView

    /** The view model, from the app's factory. */
    val viewModel: WebViewModel by lazy { getViewModelFromFactory<WebViewModel>() }

    /** The address bar: its text is the view model's url. */
    val searchView: SearchView
        get() = binding.searchView

    /** Held while a capture runs (the AcquireWakeLock and ReleaseWakeLock events). */
    private val captureLock: PowerManager.WakeLock by lazy {
        val powerManager = requireContext().getSystemService(Context.POWER_SERVICE) as PowerManager
        // A screen lock: the page is scrolled and drawn while the capture runs.
        @Suppress("DEPRECATION")
        powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "browser:capture")
    }

    /** True while a showcase is on screen, so a page that reports 100 again doesn't stack another. */
    private var showcaseShown = false

    companion object {
        /** The browser's back stack entry; BaseActivity.handleBack pops back to it. */
        private const val BACK_STACK_TAG = "default"

        /**
         * Shows the browser in content_frame: back to it when other screens are stacked over it,
         * added as the first entry otherwise.
         */
        @JvmStatic
        fun addTo(activity: BaseActivity) {
            // Checked first, so a browser already on top is neither popped to nor added again.
            val manager = activity.supportFragmentManager
            if (manager.findFragmentById(R.id.content_frame) is BrowserFragment) {
                return
            }
            // The explorer clears the stack, so the browser's entry may be gone: then it is added
            // again as the first entry.
            if (manager.backStackEntryCount == 0 || !manager.popBackStackImmediate(BACK_STACK_TAG, 0)) {
                // The stack is cleared first, so the new browser is the first entry, under the tag
                // the pop looks for.
                activity.clearBackStack()
                activity.addFragment(BrowserFragment(), R.id.content_frame, true, BACK_STACK_TAG)
                // Shown at once, as the pop above is, so a caller can load a page into it.
                manager.executePendingTransactions()
            }
        }

        /**
         * Shows the first showcase not seen yet (search view, bookmark, long screenshot); each one,
         * once dismissed, is remembered and brings up the next.
         */
        @JvmStatic
        fun showShowcases(fragment: BrowserFragment) {
            val activity = fragment.activity ?: return
            // No showcase is shown on a finishing activity, a fragment without a view, or over one
            // already on screen.
            if (activity.isFinishing || fragment.view == null || fragment.showcaseShown) {
                return
            }
            val showcase = fragment.viewModel.sharedPreferenceManager.loadShowcase()
            // Only the first unseen showcase is shown. Once all three are seen, nothing happens.
            when {
                !showcase.searchView -> showShowcase(
                    fragment, fragment.binding.searchView, R.string.search_showcase_string,
                    SearchShowcase(showcase, fragment),
                )
                !showcase.bookmark -> showShowcase(
                    fragment, fragment.binding.btnBookmark, R.string.bookmark_showcase_string,
                    BookmarkShowcase(showcase, fragment),
                )
                !showcase.longScreenshot -> showShowcase(
                    fragment, fragment.binding.btnLongScreenshot, R.string.long_screenshot_showcase_string,
                    LongScreenshotShowcase(showcase, fragment),
                )
            }
        }

        private fun showShowcase(fragment: BrowserFragment, anchor: View, @StringRes text: Int, onSeen: () -> Unit) {
            // Set before showing, so a second call while this one is up returns at once.
            fragment.showcaseShown = true
            ShowcaseHelper.show(fragment.requireActivity(), anchor, fragment.getString(text)) {
                // Cleared before onSeen, so onSeen can bring up the next showcase.
                fragment.showcaseShown = false
                onSeen()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_web, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        webView = binding.webView
        webView.settings.javaScriptEnabled = true
        // Links open in this web view; the page's progress goes to WebProgressListener.
        webView.webViewClient = WebViewClient()
        val progressListener = WebProgressListener(this)
        // Both listener methods get the same value on every progress report.
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                progressListener.onPreciseProgressChanged(newProgress)
                progressListener.onProgressChanged(newProgress)
            }
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observing with the view's lifecycle drops this observer when the view is destroyed, so a
        // recreated view does not get duplicate observers.
        viewModel.events.observe(viewLifecycleOwner, CallbackAdapter(this))
        // Any kind other than MultiCallback's fragment kinds (6, 7) handles capture events.
        viewModel.captureEvents.observe(viewLifecycleOwner, MultiCallback(WebScreenshotHandler(viewModel.loaderHelper, this), 0))
        val dashboard = activity as? DashboardActivity
        // Back goes through the page's history first.
        dashboard?.backPressHandler = BackPressHandler {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                // When the page has no history left, back goes to the dashboard's own handling.
                dashboard?.handleBack()
            }
        }
        // A new web view loads the view model's page.
        setSearchQuery(viewModel.url.value, false)
        // The false call above only fills the address bar; the page is loaded here.
        viewModel.submitUrl()
    }

    fun getShowcaseViewModel(): WebViewModel = viewModel

    /** The address bar, which the events take the focus from. */
    fun getViewModelUrlInput(): SearchView = binding.searchView

    /**
     * Assumes the application class is App; any other type throws ClassCastException.
     */
    fun getAppComponents(): AppComponents = (requireActivity().application as App).appComponents

    fun getWakeLock(): PowerManager.WakeLock = captureLock

    /** Shows url in the address bar; with submit, the view model loads it. */
    fun setSearchQuery(url: String?, submit: Boolean) {
        // Submit is false, so the search view's own query listener does not fire; any load goes
        // through the view model below.
        binding.searchView.setQuery(url, false)
        if (submit) {
            // The url is set before submitUrl, so the view model holds the new url when submitUrl
            // runs.
            viewModel.url.value = url
            viewModel.submitUrl()
        }
    }

    override fun onScreenshot(path: String) {
        // Sent as an event, so CallbackAdapter shows the result through the same path as the view
        // model's other events.
        viewModel.events.send(WebViewModel.Event.ShowScreenshot(path))
    }

    override fun onCapture(path: String) {
        viewModel.events.send(WebViewModel.Event.ShowCapture(path))
    }
}
