/*
 * Serves as a database critical section, a cursor reader, a deferred analytics handler, a task
 * continuation, a permission error listener and a LiveData observer, depending on how it is
 * constructed. kind 0 makes execute clean the event store, while other values schedule each active
 * transport context. onChanged uses kind 6 for PDF preview events, kind 7 for gallery events and
 * any other value for web screenshot events. handle finishes the breadcrumb handover that
 * CallbackAdapter.register prepares: it installs the real handler and logger on
 * AnalyticsDeferredProxy and replays the queued receivers, under the same lock. apply groups
 * cursor rows into the target map, and onError reports permission errors to the user and to
 * Crashlytics.
 */
package app.callbacks2

import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import app.capture.WebScreenshotHandler
import app.capture.WebScreenshotViewModel
import app.drawer.ActionClickListener
import app.gallery.ScreenshotGalleryActionHandler
import app.gallery.ScreenshotGalleryFragment
import app.gallery.ScreenshotGalleryViewModel.ScreenshotGalleryEvent
import app.norreren.PdfPreviewViewModel.PdfPreviewEvent
import app.norreren.SavePdfTask
import app.norreren.ScreenshotFragment
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.crashlytics.internal.analytics.BlockingAnalyticsEventLogger
import com.google.firebase.crashlytics.internal.analytics.CrashlyticsOriginAnalyticsEventLogger
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import pelmevia.weblong.ui.BaseActivity
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.karumi.dexter.listener.DexterError
import com.karumi.dexter.listener.PermissionRequestErrorListener
import pelmevia.weblong.R
import java.util.HashSet
import java.util.Objects
import java.util.concurrent.TimeUnit

/**
 * Serves several callback interfaces at once. Each callback casts target to the type it needs, and
 * kind chooses the branch where one method has several uses, in execute() and onChanged(). If target and
 * kind don't match, the first call fails with a ClassCastException.
 */
class MultiCallback(
    val target: Any,
    val kind: Int,
) : SynchronizationGuard.CriticalSection<Any?>,
    StoreFunction,
    Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>,
    PermissionRequestErrorListener,
    Observer<Any?> {
    /**
     * Reads each remaining cursor row, with column 0 as the event id, and adds its metadata to
     * that id's set in the target map. A new HashSet is created the first time an id appears. Rows
     * (5,a,b), (5,c,d) and (7,a,b) give id 5 two entries and id 7 one entry. An empty cursor
     * leaves the map unchanged, and the result is only in the map.
     */
    override fun apply(cursor: Any?): Any? {
        val map = target as MutableMap<Long, MutableSet<EventMetadata>>
        val c = cursor as Cursor
        while (c.moveToNext()) {
            val eventId = c.getLong(0)
            val metadataSet = map.getOrPut(eventId) { HashSet() }
            // Columns 1 and 2 are read as strings.
            metadataSet += EventMetadata(
                c.getString(1),
                c.getString(2),
            )
        }
        return null
    }

    /**
     * Runs once the AnalyticsConnector is provided. It first tries to register the listener under
     * the "clx" origin; a null handle means registration failed.
     */
    override fun handle(provider: Provider<Any?>) {
        val controller = target as AnalyticsDeferredProxy
        Logger.getLogger().d("AnalyticsConnector now available.")
        val analyticsConnector = provider.get() as AnalyticsConnector
        val logger = CrashlyticsOriginAnalyticsEventLogger(analyticsConnector)

        val analyticsListener = AnalyticsListener()
        var connectorHandle = analyticsConnector.registerAnalyticsConnectorListener("clx", analyticsListener)
        if (connectorHandle == null) {
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d(
                    "FirebaseCrashlytics",
                    "Could not register AnalyticsConnectorListener with Crashlytics origin.",
                    null,
                )
            }
            // Falls back to the "crash" origin. The warning is logged only when this fallback
            // succeeds.
            connectorHandle = analyticsConnector.registerAnalyticsConnectorListener("crash", analyticsListener)
            if (connectorHandle != null) {
                Log.w(
                    "FirebaseCrashlytics",
                    "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.",
                    null,
                )
            }
        }

        // Only a registered listener leads to the handler swap; otherwise the proxy keeps its
        // current handler and logger.
        if (connectorHandle != null) {
            Logger.getLogger().d("Registered Firebase Analytics listener.")
            val breadcrumbHandler = BreadcrumbEventReceiver()
            // The blocking logger is built from the logger with a 500 ms time argument.
            val blockingEventLogger = BlockingAnalyticsEventLogger(logger, 500, TimeUnit.MILLISECONDS)
            // The queued receivers are replayed and the new handler swapped in under the same lock
            // on controller that CallbackAdapter.register takes. A receiver registered meanwhile
            // therefore lands in controller.pendingReceivers before the replay or goes straight to
            // the new handler, and is not lost in between.
            synchronized(controller) {
                // Receivers queued while the placeholder was active are registered with the new
                // handler. The queue is not cleared here.
                for (receiver in controller.pendingReceivers) {
                    breadcrumbHandler.register(receiver)
                }

                // analyticsListener and controller get the same handler and logger pair, so both
                // forward to the same objects.
                analyticsListener.breadcrumbEventReceiver = breadcrumbHandler
                analyticsListener.crashlyticsOriginEventReceiver = blockingEventLogger

                // Once breadcrumbSource is no longer a LoggingBreadcrumbHandler,
                // CallbackAdapter.register stops queuing and registers directly with this handler.
                controller.breadcrumbSource = breadcrumbHandler
                controller.eventLogger = blockingEventLogger
            }
        } else {
            // The controller keeps its placeholder, so later registrations keep being queued.
            Logger.getLogger().w("Could not register Firebase Analytics listener; a listener is already registered.")
        }
    }

    /**
     * Runs as a critical section. For kind 0 the value of cleanUp becomes the result; other kinds
     * return null.
     */
    override fun execute(): Any? =
        when (kind) {
            // kind 0 cleans up the event store; any other kind walks every active context.
            0 -> {
                val eventStore = target as EventStore
                eventStore.cleanUp()
            }
            else -> {
                val contextScheduler = target as ActiveContextScheduler
                // An empty list of active contexts schedules nothing.
                for (transportContext in contextScheduler.store.loadActiveContexts()) {
                    // Every context is scheduled with attempt number 1.
                    contextScheduler.scheduler.schedule(transportContext, 1)
                }
                null
            }
        }

    override fun onChanged(event: Any?) {
        when (kind) {
            // Handles PDF preview events for a ScreenshotFragment.
            6 -> {
                val fragment = target as ScreenshotFragment
                val pdfEvent = event as PdfPreviewEvent
                when (pdfEvent) {
                    is PdfPreviewEvent.ShowError -> {
                        Toast
                            .makeText(
                                fragment.requireActivity(),
                                pdfEvent.message,
                                Toast.LENGTH_SHORT,
                            ).show()
                    }
                    is PdfPreviewEvent.SavePdf -> {
                        // The !! throws if the activity has no content_frame view.
                        val anchorView =
                            fragment.requireActivity().findViewById<View>(
                                R.id.content_frame,
                            )!!
                        val message = fragment.getString(R.string.pdf_saved_successfully)
                        val snackbar =
                            Snackbar.make(
                                anchorView,
                                message,
                                Snackbar.LENGTH_LONG,
                            )
                        // The action button text is coloured green, and its click runs SavePdfTask
                        // with the event.
                        val contentLayout = (snackbar.view as android.view.ViewGroup).getChildAt(0) as SnackbarContentLayout
                        contentLayout.actionView.setTextColor(Color.GREEN)
                        snackbar.setAction(
                            snackbar.context.getText(R.string.txt_open),
                            ActionClickListener(
                                SavePdfTask(fragment, pdfEvent),
                                1,
                            ),
                        )
                        snackbar.show()
                    }
                    is PdfPreviewEvent.SharePdf -> {
                        // The share intent comes from the view model's pdfHelper for the event's
                        // PDF path and is wrapped in a chooser with a titled prompt.
                        val shareIntent =
                            fragment.viewModel.pdfHelper.buildShareIntent(
                                fragment.requireActivity(),
                                pdfEvent.pdfPath,
                            )
                        fragment.startActivity(
                            Intent.createChooser(
                                shareIntent,
                                fragment.getString(R.string.share_using_weblong),
                            ),
                        )
                    }
                }
            }
            // Handles gallery events for a ScreenshotGalleryFragment.
            7 -> {
                val fragment = target as ScreenshotGalleryFragment
                val galleryEvent = event as ScreenshotGalleryEvent
                when (galleryEvent) {
                    is ScreenshotGalleryEvent.OpenImage -> {
                        val activity = fragment.activity as BaseActivity
                        val imagePath = galleryEvent.imagePath
                        // Opens the preview only when it is not already shown
                        if (activity.supportFragmentManager.findFragmentById(R.id.content_frame) !is ScreenshotFragment) {
                            val screenshotFragment = ScreenshotFragment()
                            val bundle = Bundle()
                            // The preview reads its image from the "image_path" argument and is
                            // added to content_frame on the "drawer_backstack" back stack.
                            bundle.putString("image_path", imagePath)
                            screenshotFragment.arguments = bundle
                            activity.addFragment(screenshotFragment, R.id.content_frame, true, "drawer_backstack")
                        }
                    }
                    is ScreenshotGalleryEvent.ShowToast -> {
                        Toast
                            .makeText(
                                fragment.requireActivity(),
                                galleryEvent.message,
                                Toast.LENGTH_SHORT,
                            ).show()
                    }
                    is ScreenshotGalleryEvent.UpdateSelection -> {
                        // The action mode is started lazily, on the first selection update. If the
                        // fragment has no activity, it stays null.
                        if (fragment.actionMode == null) {
                            fragment.actionMode = fragment.activity?.startActionMode(fragment.fileActionModeHelper)
                        }
                        val count = galleryEvent.count
                        // A count of 0 finishes the mode and clears the field, so the next
                        // non-zero count starts a new one. A first update with count 0 starts a
                        // mode and ends it at once.
                        if (count == 0) {
                            fragment.actionMode?.finish()
                            fragment.actionMode = null
                        } else {
                            fragment.actionMode?.apply {
                                // The title shows the count, for example 3 as "3", and invalidate
                                // refreshes the mode's menu.
                                title = count.toString()
                                invalidate()
                            }
                        }
                    }
                    is ScreenshotGalleryEvent.ShowSavedSnackbar -> {
                        // Unlike the PDF branch, this snackbar is anchored in the gallery's own
                        // parent layout.
                        val anchorView = fragment.binding.fragmentScreenshotGalleryParentLt
                        val message = fragment.getString(R.string.pdf_saved_successfully)
                        val snackbar =
                            Snackbar.make(
                                anchorView,
                                message,
                                Snackbar.LENGTH_LONG,
                            )
                        val contentLayout = (snackbar.view as android.view.ViewGroup).getChildAt(0) as SnackbarContentLayout
                        contentLayout.actionView.setTextColor(Color.GREEN)
                        snackbar.setAction(
                            snackbar.context.getText(R.string.txt_open),
                            ActionClickListener(
                                ScreenshotGalleryActionHandler(fragment, galleryEvent),
                                1,
                            ),
                        )
                        snackbar.show()
                    }
                    is ScreenshotGalleryEvent.ShareImage -> {
                        val shareIntent =
                            fragment
                                .getViewModelGallery()
                                .pdfHelper
                                .buildShareIntent(
                                    fragment.requireActivity(),
                                    galleryEvent.imagePath,
                                )
                        fragment.startActivity(
                            Intent.createChooser(
                                shareIntent,
                                fragment.getString(R.string.share_using_weblong),
                            ),
                        )
                    }
                }
            }
            else -> {
                // Any kind other than 6 or 7 treats the target as a WebScreenshotHandler. Each
                // event hides the loading state before telling the listener. With no listener set,
                // only the loading state is hidden.
                val handler = target as WebScreenshotHandler
                val wsEvent = event as WebScreenshotViewModel.Event
                when (wsEvent) {
                    is WebScreenshotViewModel.Event.ShowScreenshot -> {
                        handler.hideLoading()
                        handler.listener?.onScreenshot(wsEvent.path)
                    }
                    is WebScreenshotViewModel.Event.ShowCapture -> {
                        handler.hideLoading()
                        handler.listener?.onCapture(wsEvent.path)
                    }
                }
            }
        }
    }

    /**
     * Shows the error's name in a toast, then records an exception whose message is the error's
     * string form.
     */
    override fun onError(error: DexterError) {
        val activity = target as BaseActivity
        Toast
            .makeText(activity, error.name, Toast.LENGTH_SHORT)
            .show()
        val throwable = java.lang.Exception(error.toString())
        try {
            // Records the error with Crashlytics
            val firebaseApp = com.google.firebase.FirebaseApp.getInstance()
            val crashlytics = firebaseApp.get(com.google.firebase.crashlytics.FirebaseCrashlytics::class.java)
            // A missing component throws here, and the catch below prints that failure instead of
            // passing it on.
            Objects.requireNonNull(crashlytics, "FirebaseCrashlytics component is not present.")
            crashlytics!!.recordException(throwable)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Copies the task's outcome into the target completion source; the try-variants do nothing if
     * the source is already complete.
     */
    override fun then(task: Task<Any?>): Any? {
        val completionSource = target as TaskCompletionSource<Any?>
        if (task.isSuccessful) {
            completionSource.trySetResult(task.result)
        } else {
            // A cancelled task is unsuccessful and has no exception.
            completionSource.trySetException(task.exception ?: java.util.concurrent.CancellationException())
        }
        return null
    }
}
