package app.explorer

/**
 * What the explorer's action mode asks of the screen.
 */
interface ExplorerActions {
    /** Deletes the selected entries and lists the folder again. */
    fun deleteSelectedFiles()

    /** Ends the selection. */
    fun onDismiss()

    fun selectAllItems()
}
