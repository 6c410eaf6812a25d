/*
 * Ties the dashboard's drawer to its toolbar with open and close description strings, and hides
 * the soft keyboard each time the drawer finishes opening.
 */
package app.drawer

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import pelmevia.weblong.R
import pelmevia.weblong.ui.dashboard.DashboardActivity

class DrawerToggle(val activity: DashboardActivity, drawerLayout: DrawerLayout, toolbar: Toolbar) : ActionBarDrawerToggle(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
    override fun onDrawerOpened(view: View) {
        super.onDrawerOpened(view)

        // Hide the soft keyboard once the drawer is open
        val service = activity.getSystemService(Context.INPUT_METHOD_SERVICE)
        val inputManager = service as InputMethodManager

        // With nothing focused, a new unattached View is used so a window token can still be read;
        // such a view's token is null.
        val focusedView = activity.currentFocus ?: View(activity)
        val windowToken = focusedView.windowToken
        inputManager.hideSoftInputFromWindow(windowToken, 0)
    }

    override fun onDrawerClosed(view: View) {
        super.onDrawerClosed(view)
    }
}
