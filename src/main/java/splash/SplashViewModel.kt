package splash

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import events.SingleEvent
import pelmevia.weblong.ui.SharedBaseViewModel

/**
 * View model of the splash screen. The screen fires startEvent once its wait is over, and
 * navigateEvent then tells it to move on to the dashboard.
 */
class SplashViewModel : SharedBaseViewModel() {
    /** Whether the splash shows its progress bar. */
    val loading = MutableLiveData(true)

    /** Fired by the splash screen when it may move on. */
    val startEvent = SingleEvent<Unit>()

    /** Follows startEvent: each start becomes one navigation to the dashboard. */
    val navigateEvent = MediatorLiveData<Unit>().apply {
        // Each startEvent emission sets navigateEvent. The source is only observed while
        // navigateEvent itself has an active observer.
        addSource(startEvent) { value = Unit }
    }
}
