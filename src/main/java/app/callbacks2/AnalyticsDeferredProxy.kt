package app.callbacks2

import app.breadcrumb.BreadcrumbHandler
import app.breadcrumb.BreadcrumbReceiver
import app.breadcrumb.LoggingBreadcrumbHandler
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger
import com.google.firebase.crashlytics.internal.analytics.UnavailableAnalyticsEventLogger

/**
 * Stands in for analytics until the analytics connector is available. Until then breadcrumb
 * receivers are queued in pendingReceivers and events go to a logger that drops them; the fields are
 * swapped under this object's lock once the connector arrives.
 */
class AnalyticsDeferredProxy {
    /**
     * Volatile, so a logger swapped under the lock is seen by readers on other threads that don't
     * take it.
     */
    @Volatile
    var eventLogger: AnalyticsEventLogger = UnavailableAnalyticsEventLogger()

    @Volatile
    var breadcrumbSource: BreadcrumbHandler = LoggingBreadcrumbHandler()

    /**
     * A plain ArrayList; all access must be under this object's lock.
     */
    val pendingReceivers: MutableList<BreadcrumbReceiver> = ArrayList()
}
