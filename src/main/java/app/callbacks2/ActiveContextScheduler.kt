package app.callbacks2

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore

/**
 * Schedules upload work for every context that has events in store.
 */
class ActiveContextScheduler(
    val store: EventStore,
    val scheduler: WorkScheduler,
)
