package drawer

import pelmevia.weblong.ui.dashboard.DashboardActivity

/**
 * Gets the banner's load errors (BannerAdListener) and reports them through the dashboard.
 */
class BannerErrorCallback(private val activity: DashboardActivity) : (String) -> Unit {
    /**
     * Passes the message on unchanged; the dashboard decides how it is shown.
     */
    override fun invoke(errorMessage: String) {
        activity.reportError(errorMessage)
    }
}
