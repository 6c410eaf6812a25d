package utils

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.IdRes

/**
 * Shows a first-run tip: the text in a popup anchored to a view, dismissed by a tap, after which
 * the callback runs.
 */
object ShowcaseHelper {
    /** Anchors the tip to the toolbar item or view with this id, or to the window when none shows. */
    fun show(activity: Activity, @IdRes anchorId: Int, text: String, onDismiss: () -> Unit) {
        // findViewById gives null when no such view is showing; the window's decor view then
        // anchors the tip.
        show(activity, activity.findViewById(anchorId) ?: activity.window.decorView, text, onDismiss)
    }

    fun show(activity: Activity, anchor: View, text: String, onDismiss: () -> Unit) {
        val textView = TextView(activity)
        textView.text = text
        textView.setPadding(32, 24, 32, 24)
        textView.setTextColor(Color.WHITE)
        textView.setBackgroundColor(0xE0202020.toInt())
        // The last argument makes the popup focusable, so it takes input ahead of the activity.
        val popup = PopupWindow(
            textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true
        )
        textView.setOnClickListener { popup.dismiss() }
        // Runs on every dismissal, by tap or otherwise, so callers can chain the next tip here.
        popup.setOnDismissListener { onDismiss() }
        // Posting waits for the anchor's queue. A finishing activity gets no popup, and onDismiss
        // then never runs.
        anchor.post {
            if (!activity.isFinishing) {
                popup.showAsDropDown(anchor, 0, 0, Gravity.START)
            }
        }
    }
}
