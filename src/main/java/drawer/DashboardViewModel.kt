package drawer

import pelmevia.weblong.ui.SharedBaseViewModel

/**
 * View model of the dashboard, bound to activity_dashboard.
 */
class DashboardViewModel : SharedBaseViewModel()
