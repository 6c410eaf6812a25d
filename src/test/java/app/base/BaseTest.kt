/*
 * Tests main-thread coroutine plumbing on Robolectric's main looper, where posted work waits until
 * the test idles the looper. It covers handler creation with or without async messages,
 * ScreenHandler's dispatch and its immediate form, and delays that fire on time and vanish on
 * cancel.
 */
package app.base

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.coroutines.EmptyCoroutineContext

@RunWith(RobolectricTestRunner::class)
class BaseTest {
    private val looper = Looper.getMainLooper()

    @Test
    fun createHandlerMakesAsyncHandlerOnlyWhenAsked() {
        for (async in listOf(true, false)) {
            val handler = MainThreadHandlers.createHandler(looper, async)
            assertEquals(looper, handler.looper)
            val msg = handler.obtainMessage(1)
            handler.sendMessage(msg)
            // An async handler marks each message it sends as asynchronous, and a plain one leaves
            // the flag clear.
            assertEquals(async, msg.isAsynchronous)
            // Clears the queued message so the second pass starts on an empty queue.
            handler.removeMessages(1)
        }
    }

    @Test
    fun screenHandlerPostsWorkAndImmediateRunsInPlace() {
        val handler = Handler(looper)
        val screen: BaseScreen = ScreenHandler(handler, "main", false)
        assertTrue(screen.isDispatchNeeded(EmptyCoroutineContext))
        assertFalse(screen.immediate.isDispatchNeeded(EmptyCoroutineContext))
        var ran = false
        screen.dispatch(EmptyCoroutineContext) { ran = true }
        // Dispatch only posts the block; it runs once the looper is idled.
        assertFalse(ran)
        shadowOf(looper).idle()
        assertTrue(ran)
        assertEquals("main", screen.toString())
    }

    @Test
    fun delayResumesAfterTimeAndCancelRemovesIt() {
        val handler = Handler(looper)
        val scope = CoroutineScope(ScreenHandler(handler, null, false))
        var done = false
        scope.launch { delay(1000); done = true }
        // 999 ms falls one short of the delay, so only the last millisecond lets the coroutine
        // resume.
        shadowOf(looper).idleFor(Duration.ofMillis(999))
        assertFalse(done)
        shadowOf(looper).idleFor(Duration.ofMillis(1))
        assertTrue(done)
        val job = scope.launch { delay(1000); done = false }
        shadowOf(looper).idle()
        // The second job is cancelled while still delayed, so its block never runs and done stays
        // true.
        job.cancel()
        shadowOf(looper).idle()
        assertFalse(handler.hasMessages(0))
        assertTrue(done)
    }
}
