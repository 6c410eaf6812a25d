package drawer

import androidx.fragment.app.FragmentManager
import app.browser.BookmarksFragment
import app.browser.BrowserFragment
import app.explorer.ExplorerFragment
import com.google.android.material.navigation.NavigationView
import pelmevia.weblong.R
import pelmevia.weblong.ui.dashboard.DashboardActivity

/**
 * Keeps the drawer's checked item on the screen shown in content_frame as the back stack changes.
 * Screens without a drawer item leave the check as it is.
 */
class BackStackListener(private val activity: DashboardActivity) :
    FragmentManager.OnBackStackChangedListener {

    override fun onBackStackChanged() {
        // Only the fragment in content_frame counts; others on the back stack are ignored.
        val itemId = when (activity.supportFragmentManager.findFragmentById(R.id.content_frame)) {
            is BrowserFragment -> R.id.nav_browser
            is ExplorerFragment -> R.id.nav_explorer
            is BookmarksFragment -> R.id.nav_bookmarks
            else -> return
        }
        // !! throws when the activity has no nvView, for example before its layout is set.
        activity.findViewById<NavigationView>(R.id.nvView)!!.setCheckedItem(itemId)
    }
}
