package navigation

/**
 * Takes the dashboard's back press while the browser is shown (DashboardActivity.backPressHandler).
 */
fun interface BackPressHandler {
    /**
     * A fun interface, so a Kotlin lambda can be passed where a handler is needed.
     */
    fun onBack()
}
