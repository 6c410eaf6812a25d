package app.callbacks2

import android.os.Bundle
import app.breadcrumb.BreadcrumbHandler
import app.breadcrumb.BreadcrumbReceiver
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Turns analytics events into breadcrumbs: "$A$:" followed by a JSON object with the event's name
 * and parameters, handed to every registered receiver.
 */
class BreadcrumbEventReceiver :
    AnalyticsEventReceiver,
    BreadcrumbHandler {
    /**
     * register may run while onEvent iterates; the loop keeps the list as it was when it started.
     */
    private val receivers = CopyOnWriteArrayList<BreadcrumbReceiver>()

    override fun register(receiver: BreadcrumbReceiver) {
        receivers.add(receiver)
    }

    override fun onEvent(name: String, params: Bundle) {
        val parameters = JSONObject()
        params.keySet().forEach { key -> parameters.put(key, params.get(key)) }
        // For example, name "open" with params {a=1} gives
        // "$A$:{"name":"open","parameters":{"a":1}}".
        val breadcrumb = "\$A\$:" + JSONObject().put("name", name).put("parameters", parameters)
        for (receiver in receivers) {
            receiver.handleBreadcrumb(breadcrumb)
        }
    }
}
