package app.metrics

import android.app.Activity
import android.util.Log

/**
 * The app's usage analytics in its plainest form: events and screens are written to the log.
 */
object Analytics {
    private const val TAG = "Analytics"

    /** The screen views go to the same log. */
    val screenTracker: Analytics get() = this

    fun logEvent(name: String) {
        Log.i(TAG, "event $name")
    }

    fun trackScreen(activity: Activity, screenName: String) {
        // Only the activity's simple class name is logged, not the full package name.
        Log.i(TAG, "screen $screenName in ${activity.javaClass.simpleName}")
    }
}
