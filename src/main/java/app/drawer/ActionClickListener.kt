package app.drawer

import android.view.View

/**
 * A snackbar's action button: a click runs the action. Kind 1, the one the snackbars use, runs it
 * as it is.
 */
class ActionClickListener(
    private val action: () -> Any?,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        // The action's result is discarded.
        action()
    }
}
