package callbacks

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import pelmevia.weblong.ui.dashboard.DashboardActivity

/**
 * Handles the splash's navigate event: opens the dashboard and finishes the splash.
 */
class SplashEventHandler(private val activity: Activity) : Observer<Unit> {
    /**
     * Runs for each event the splash's navigate event delivers, and opens a new dashboard every
     * time.
     */
    override fun onChanged(value: Unit) {
        activity.startActivity(Intent(activity, DashboardActivity::class.java))
        // Finishing right after the start takes the splash off the back stack, so back on the
        // dashboard does not return to it.
        activity.finish()
    }
}
