/*
 * Exercises MultiCallback and CallbackAdapter, each built around a target object, through the
 * interfaces they serve: task continuations, a cursor grouped into a map, analytics breadcrumbs, a
 * Dexter error toast, an activity result, a metrics reset on SQLite, and transport cleanup and
 * scheduling. Interfaces with no handy implementation are stubbed by proxy.
 */
package app.callbacks2

import android.app.Activity
import android.database.MatrixCursor
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import androidx.activity.result.ActivityResult
import app.breadcrumb.BreadcrumbReceiver
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.time.Clock
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.google.firebase.inject.Provider
import com.karumi.dexter.listener.DexterError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import pelmevia.weblong.ui.splash.SplashActivity
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class CallbacksTest {
    /**
     * Builds a java.lang.reflect.Proxy for interface T that answers every call, Object methods
     * included, from the method name and arguments.
     */
    private inline fun <reified T> proxy(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, a -> answer(m.name, a) } as T

    @Test
    fun continuationsCompleteTheirSource() {
        val makers = listOf<(Any) -> Continuation<Any?, Any?>>({ MultiCallback(it, 0) }, { CallbackAdapter(it) })
        for (make in makers) {
            val ok = TaskCompletionSource<Any?>()
            // A successful task's result passes through unchanged, and a failed task's exception
            // completes the source as the very same instance.
            make(ok).then(Tasks.forResult<Any?>("r"))
            assertEquals("r", ok.task.result)
            val failed = TaskCompletionSource<Any?>()
            val error = RuntimeException("x")
            make(failed).then(Tasks.forException<Any?>(error))
            assertSame(error, failed.task.exception)
        }
    }

    @Test
    fun cursorRowsGroupByIdIntoMap() {
        val cursor = MatrixCursor(arrayOf("id", "k", "v"))
        cursor.addRow(arrayOf<Any>(1L, "a", "b"))
        cursor.addRow(arrayOf<Any>(2L, "c", "d"))
        // Rows sharing id 1 merge into one set under key 1L; column k becomes each entry's key and
        // v its value.
        cursor.addRow(arrayOf<Any>(1L, "e", "f"))
        val map = HashMap<Long, MutableSet<EventMetadata>>()
        MultiCallback(map, 0).apply(cursor)
        assertEquals(setOf("a", "e"), map[1L]!!.map { it.key }.toSet())
        assertEquals(listOf("d"), map[2L]!!.map { it.value })
        cursor.close()
    }

    @Test
    fun breadcrumbsQueueUntilAnalyticsArrivesThenReachReceivers() {
        val controller = AnalyticsDeferredProxy()
        val got = mutableListOf<String>()
        val early = BreadcrumbReceiver { got += "early $it" }
        // Before analytics is available, a registered receiver waits in pendingReceivers.
        CallbackAdapter(controller).register(early)
        assertEquals(listOf(early), controller.pendingReceivers)
        var listener: AnalyticsConnector.AnalyticsConnectorListener? = null
        // The stub keeps the listener registered under origin "clx" and hands back a handle that
        // does nothing; any other call returns null.
        val connector = proxy<AnalyticsConnector> { name, args ->
            if (name == "registerAnalyticsConnectorListener" && args!![0] == "clx") {
                listener = args[1] as AnalyticsConnector.AnalyticsConnectorListener
                proxy<AnalyticsConnector.AnalyticsConnectorHandle> { _, _ -> null }
            } else null
        }
        // The provider gives the controller the stub connector, which registers the listener
        // captured above.
        MultiCallback(controller, 0).handle(Provider<Any?> { connector })
        CallbackAdapter(controller).register { got += "late $it" }
        assertEquals(1, controller.pendingReceivers.size)
        val params = Bundle().apply { putString("k", "v") }
        // One triggered event named ev with params k=v becomes the breadcrumb below, reaching the
        // early and late receivers in that order.
        listener!!.onMessageTriggered(1, Bundle().apply { putString("name", "ev"); putBundle("params", params) })
        val crumb = "\$A\$:{\"name\":\"ev\",\"parameters\":{\"k\":\"v\"}}"
        assertEquals(listOf("early $crumb", "late $crumb"), got)
    }

    @Test
    fun dexterErrorShowsToastOnActivity() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The toast text is the error's enum name.
        MultiCallback(activity, 0).onError(DexterError.REQUEST_ONGOING)
        assertEquals("REQUEST_ONGOING", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun activityResultRunsPermissionCallbackOnlyWhenOk() {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        var calls = 0
        activity.permissionCallback = { calls++ }
        // A cancelled result leaves the callback alone; only RESULT_OK runs it.
        CallbackAdapter(activity).onActivityResult(ActivityResult(Activity.RESULT_CANCELED, null))
        assertEquals(0, calls)
        CallbackAdapter(activity).onActivityResult(ActivityResult(Activity.RESULT_OK, null))
        assertEquals(1, calls)
    }

    @Test
    fun metricsResetClearsDroppedAndStampsUpload() {
        // An in-memory database holding just the two tables the reset reads and writes.
        val db = SQLiteDatabase.create(null)
        db.execSQL("CREATE TABLE log_event_dropped (n INTEGER)")
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms INTEGER)")
        db.execSQL("INSERT INTO log_event_dropped VALUES (1)")
        db.execSQL("INSERT INTO global_log_event_state VALUES (0)")
        // With the clock fixed at 1234, the reset must empty log_event_dropped and set
        // last_metrics_upload_ms to that time.
        CallbackAdapter(LocalEventStore(Clock { 1234L })).apply(db)
        db.rawQuery("SELECT (SELECT COUNT(*) FROM log_event_dropped), last_metrics_upload_ms FROM global_log_event_state", null).use {
            it.moveToFirst()
            assertEquals(0, it.getInt(0))
            assertEquals(1234L, it.getLong(1))
        }
    }

    @Test
    fun storeSectionsCleanUpAndScheduleActiveContexts() {
        val contexts = listOf("a", "b").map { TransportContext.builder().setBackendName(it).build() }
        // cleanUp answers 3 and every other store call answers the two contexts.
        val store = proxy<EventStore> { name, _ -> if (name == "cleanUp") 3 else contexts }
        // execute returns what the store's cleanUp reports.
        assertEquals(3, MultiCallback(store, 0).execute())
        val scheduled = mutableListOf<Pair<TransportContext, Int>>()
        val scheduler = object : WorkScheduler {
            override fun schedule(c: TransportContext, attempt: Int) { scheduled += c to attempt }
            // The forced form records attempt -1, so an attempt of 1 below shows the two-argument
            // form was used.
            override fun schedule(c: TransportContext, attempt: Int, force: Boolean) = schedule(c, -1)
        }
        MultiCallback(ActiveContextScheduler(store, scheduler), 1).execute()
        // Each context is scheduled once, in list order, with attempt 1.
        assertEquals(contexts.map { it to 1 }, scheduled)
    }
}
