package app.callbacks2

import android.os.Bundle
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver

/**
 * Receives analytics events. Events logged with the Crashlytics origin "clx" go to
 * crashlyticsOriginEventReceiver; all others go to breadcrumbEventReceiver. Either may be null, and
 * then its events are dropped.
 */
class AnalyticsListener : AnalyticsConnector.AnalyticsConnectorListener {
    var crashlyticsOriginEventReceiver: AnalyticsEventReceiver? = null
    var breadcrumbEventReceiver: AnalyticsEventReceiver? = null

    override fun onMessageTriggered(id: Int, extras: Bundle?) {
        // An event without a name is dropped.
        val name = extras?.getString("name") ?: return
        // Missing params count as empty, so such events go to the breadcrumb receiver.
        val params = extras.getBundle("params") ?: Bundle()
        val receiver =
            if (params.getString("_o") == "clx") crashlyticsOriginEventReceiver else breadcrumbEventReceiver
        receiver?.onEvent(name, params)
    }
}
