/*
 * Drives the explorer's contextual action mode: creating it inflates the action menu, item clicks
 * go to ExplorerActions, and ending the mode in any way reports onDismiss.
 */
package pelmevia.weblong.helpers

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import app.explorer.ExplorerActions
import pelmevia.weblong.R

/**
 * The explorer's action mode while rows are selected: select all, delete the selection, and
 * dismiss (which clears the selection).
 */
class ExplorerActionCallback(private val actions: ExplorerActions) : ActionMode.Callback {
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        mode.menuInflater.inflate(R.menu.explorer_action_menu, menu)
        return true
    }

    /**
     * False tells the framework the menu was not changed, as it needs no update when the mode is
     * refreshed.
     */
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.select_all -> actions.selectAllItems()
            R.id.delete -> {
                actions.deleteSelectedFiles()
                // Ending the mode after a delete runs onDestroyActionMode, so onDismiss clears the
                // selection here too.
                mode.finish()
            }
            else -> return false
        }
        return true
    }

    override fun onDestroyActionMode(mode: ActionMode) {
        actions.onDismiss()
    }
}
