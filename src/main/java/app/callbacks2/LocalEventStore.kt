package app.callbacks2

import com.google.android.datatransport.runtime.time.Clock

/**
 * The event store's side of resetting client metrics: its wall clock stamps the reset.
 */
class LocalEventStore(
    val clock: Clock,
)
