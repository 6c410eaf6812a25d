package app.callbacks2

import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore

/**
 * Uploads client health metrics, resetting clientHealthMetricsStore once they are sent.
 */
class MetricsUploader(
    val clientHealthMetricsStore: ClientHealthMetricsStore,
)
