/*
 * Shows the bookmark list over the browser in content_frame and sends a tapped bookmark back to
 * it. open puts the fragment on the "drawer_backstack" entry. onCreateView binds the view model to
 * the layout and wires the adapter's taps to openPage. openPage returns to the browser through
 * BrowserFragment.addTo and has it load the bookmark's url.
 */
package app.browser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import databinding.FragmentBookmarksBinding
import pelmevia.weblong.R
import pelmevia.weblong.models.Bookmark
import pelmevia.weblong.ui.BaseActivity
import pelmevia.weblong.ui.BaseFragment

/**
 * Lists the stored bookmarks; a tap goes back to the browser and loads the page.
 */
class BookmarksFragment : BaseFragment() {
    lateinit var binding: FragmentBookmarksBinding

    val viewModel by lazy { getViewModelFromFactory<BookmarksViewModel>() }

    companion object {
        /** Shows the bookmarks over the browser, unless they are already shown. */
        @JvmStatic
        fun open(activity: BaseActivity) {
            // Opening again while the list is already on top adds no second copy to the stack.
            if (activity.supportFragmentManager.findFragmentById(R.id.content_frame) is BookmarksFragment) {
                return
            }
            activity.addFragment(BookmarksFragment(), R.id.content_frame, true, "drawer_backstack")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bookmarks, container, false)
        binding.bookmarksRecyclerView.adapter = BookmarksAdapter { bookmark -> openPage(bookmark) }
        binding.viewModel = viewModel
        // Lets the layout follow the view model's LiveData only while this view exists.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        activity?.title = getString(R.string.nav_bookmarks)
    }

    /** Back to the browser, which loads the bookmarked page. */
    private fun openPage(bookmark: Bookmark) {
        val activity = requireActivity() as BaseActivity
        BrowserFragment.addTo(activity)
        // addTo leaves the browser in content_frame at once, by popping back or by an executed
        // add, so it can be found here. If anything else holds the frame, as? yields null and no
        // page loads.
        val browser = activity.supportFragmentManager.findFragmentById(R.id.content_frame) as? BrowserFragment
        browser?.setSearchQuery(bookmark.url, true)
    }
}
