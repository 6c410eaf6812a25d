package callbacks

import android.view.MenuItem
import androidx.drawerlayout.widget.DrawerLayout
import app.browser.BookmarksFragment
import app.browser.BrowserFragment
import app.explorer.ExplorerFragment
import com.google.android.material.navigation.NavigationView
import pelmevia.weblong.R
import pelmevia.weblong.ui.dashboard.DashboardActivity

/**
 * Opens the screen of the drawer item tapped (browser, explorer, bookmarks) or shares the app,
 * and closes the drawer.
 */
class NavigationItemListener(private val activity: DashboardActivity) :
    NavigationView.OnNavigationItemSelectedListener {

    /**
     * @return true when the item's screen is shown, so the item is checked; sharing keeps the
     * current item checked.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The drawer closes whichever item was tapped; !! throws if the activity has no
        // drawerLayout view.
        activity.findViewById<DrawerLayout>(R.id.drawerLayout)!!.closeDrawers()
        when (item.itemId) {
            R.id.nav_browser -> BrowserFragment.addTo(activity)
            R.id.nav_explorer -> ExplorerFragment.open(activity, null)
            R.id.nav_bookmarks -> BookmarksFragment.open(activity)
            // Returning false leaves the current item checked, since sharing opens no screen here.
            R.id.nav_share -> {
                activity.shareApp()
                return false
            }
        }
        // Items not listed above also return true, so they are checked too.
        return true
    }
}
