package pelmevia.weblong.ui

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * Base of the app's view models. The view model is itself the coroutine scope of its work:
 * `viewModel.launch { }` runs on the main thread and is cancelled when the view model is cleared.
 */
abstract class SharedBaseViewModel : ViewModel(), CoroutineScope {
    /**
     * SupervisorJob keeps one failing child from cancelling its siblings. Main.immediate runs in
     * place when already on the main thread.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main.immediate

    override fun onCleared() {
        // Cancels all launched work before the view model is cleared.
        cancel()
        super.onCleared()
    }
}
