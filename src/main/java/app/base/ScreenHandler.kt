package app.base

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

/**
 * A main-thread dispatcher that runs its work on the given handler. With invokeImmediately,
 * work already on the handler's thread runs in place instead of being posted.
 */
@OptIn(InternalCoroutinesApi::class)
internal class ScreenHandler(
    private val handler: Handler,
    private val name: String?,
    private val invokeImmediately: Boolean,
) : BaseScreen() {

    /**
     * The immediate variant shares the handler and name; an instance that is already immediate
     * returns itself.
     */
    override val immediate: ScreenHandler =
        if (invokeImmediately) this else ScreenHandler(handler, name, true)

    /**
     * A non-immediate dispatcher always posts. An immediate one posts only when called off the
     * handler's looper, such as from a background thread.
     */
    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        !invokeImmediately || Looper.myLooper() != handler.looper

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) {
        val block = Runnable { continuation.resume(Unit) }
        handler.postDelayed(block, timeMillis)
        // A cancelled wait takes its pending resume off the handler.
        continuation.invokeOnCancellation { handler.removeCallbacks(block) }
    }

    /**
     * A null name falls back to the handler's own description.
     */
    override fun toString(): String = name ?: handler.toString()
}
