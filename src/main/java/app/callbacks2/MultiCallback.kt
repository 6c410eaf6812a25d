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
    override fun apply(cursor: Any?): Any? {
        // Rows are grouped by the id in column 0, so several rows with one id add to a single set.
        // An empty cursor leaves the map unchanged. The result goes into target, so the return
        // value is always null.
        val map = target as MutableMap<Long, MutableSet<EventMetadata>>
        val c = cursor as Cursor
        while (c.moveToNext()) {
            val eventId = c.getLong(0)
            val events = map.getOrPut(eventId) { HashSet() }
            // Columns 1 and 2 are read as strings.
            events += EventMetadata(
                c.getString(1),
                c.getString(2),
            )
        }
        return null
    }

    override fun handle(resolver: Provider<Any?>) {
        val controller = target as AnalyticsDeferredProxy
        Logger.getLogger().d("AnalyticsConnector now available.")
        val analyticsConnector = resolver.get() as AnalyticsConnector
        val logger = CrashlyticsOriginAnalyticsEventLogger(analyticsConnector)

        val registerResult = AnalyticsListener()
        var listener = analyticsConnector.registerAnalyticsConnectorListener("clx", registerResult)
        // The "clx" origin is tried first and "crash" only if that returns null. The update
        // warning is logged only when the fallback succeeds. Null from both ends in the else
        // branch below.
        if (listener == null) {
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                Log.d(
                    "FirebaseCrashlytics",
                    "Could not register AnalyticsConnectorListener with Crashlytics origin.",
                    null,
                )
            }
            listener = analyticsConnector.registerAnalyticsConnectorListener("crash", registerResult)
            if (listener != null) {
                Log.w(
                    "FirebaseCrashlytics",
                    "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.",
                    null,
                )
            }
        }

        if (listener != null) {
            Logger.getLogger().d("Registered Firebase Analytics listener.")
            val breadcrumbHandler = BreadcrumbEventReceiver()
            // The sender is built from the logger with a 500 ms time argument.
            val breadcrumbSender = BlockingAnalyticsEventLogger(logger, 500, TimeUnit.MILLISECONDS)
            // The queued messages are replayed and the new handler swapped in under the same lock
            // on controller that CallbackAdapter.register takes. A message logged meanwhile therefore
            // lands in controller.pendingReceivers before the replay or goes straight to the new handler, and is
            // not lost in between.
            synchronized(controller) {
                for (msg in controller.pendingReceivers) {
                    breadcrumbHandler.register(msg)
                }

                // registerResult and controller get the same handler and sender pair, so both
                // forward to the same objects.
                registerResult.breadcrumbEventReceiver = breadcrumbHandler
                registerResult.crashlyticsOriginEventReceiver = breadcrumbSender

                controller.breadcrumbSource = breadcrumbHandler
                controller.eventLogger = breadcrumbSender
            }
        } else {
            Logger.getLogger().w("Could not register Firebase Analytics listener; a listener is already registered.")
        }
    }

    override fun execute(): Any? =
        when (kind) {
            // kind 0 cleans up the event store; any other kind walks every active context.
            0 -> {
                val eventStore = target as EventStore
                eventStore.cleanUp()
            }
            else -> {
                val callback = target as ActiveContextScheduler
                for (event in callback.store.loadActiveContexts()) {
                    // Every context is scheduled with attempt number 1.
                    callback.scheduler.schedule(event, 1)
                }
                null
            }
        }

    override fun onChanged(event: Any?) {
        when (kind) {
            // kind 6 expects a ScreenshotFragment and kind 7 a ScreenshotGalleryFragment; any
            // other kind expects a WebScreenshotHandler.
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
                        // Assumes the snackbar's first child is a SnackbarContentLayout, so its
                        // action text can be colored; a different layout throws here.
                        val textView = (snackbar.view as android.view.ViewGroup).getChildAt(0) as SnackbarContentLayout
                        textView.actionView.setTextColor(Color.GREEN)
                        snackbar.setAction(
                            snackbar.context.getText(R.string.txt_open),
                            ActionClickListener(
                                SavePdfTask(fragment, pdfEvent),
                                0x00000001,
                            ),
                        )
                        snackbar.show()
                    }
                    is PdfPreviewEvent.SharePdf -> {
                        val fragment2 = fragment
                        val shareIntent =
                            fragment2.viewModel.pdfHelper.buildShareIntent(
                                fragment2.requireActivity(),
                                pdfEvent.pdfPath,
                            )
                        fragment2.startActivity(
                            Intent.createChooser(
                                shareIntent,
                                fragment2.getString(R.string.share_using_weblong),
                            ),
                        )
                    }
                }
            }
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
                        // The action mode starts on the first selection update. With no activity,
                        // actionMode stays null and the later calls do nothing.
                        if (fragment.actionMode == null) {
                            val activity = fragment.activity
                            fragment.actionMode = activity?.startActionMode(fragment.fileActionModeHelper)
                        }
                        val count = galleryEvent.count
                        // A count of 0 ends the mode and drops the reference, so the next
                        // selection starts a fresh one.
                        if (count == 0) {
                            fragment.actionMode?.finish()
                            fragment.actionMode = null
                        } else {
                            fragment.actionMode?.apply {
                                // The title is the bare count, e.g. 3 selected items show "3".
                                title = count.toString()
                                invalidate()
                            }
                        }
                    }
                    is ScreenshotGalleryEvent.ShowSavedSnackbar -> {
                        val anchorView = fragment.binding.fragmentScreenshotGalleryParentLt
                        val message = fragment.getString(R.string.pdf_saved_successfully)
                        val snackbar =
                            Snackbar.make(
                                anchorView,
                                message,
                                Snackbar.LENGTH_LONG,
                            )
                        val textView = (snackbar.view as android.view.ViewGroup).getChildAt(0) as SnackbarContentLayout
                        textView.actionView.setTextColor(Color.GREEN)
                        snackbar.setAction(
                            snackbar.context.getText(R.string.txt_open),
                            ActionClickListener(
                                ScreenshotGalleryActionHandler(fragment, galleryEvent),
                                0x00000001,
                            ),
                        )
                        snackbar.show()
                    }
                    is ScreenshotGalleryEvent.ShareImage -> {
                        val fragment2 = fragment
                        val shareIntent =
                            fragment2
                                .getViewModelGallery()
                                .pdfHelper
                                .buildShareIntent(
                                    fragment2.requireActivity(),
                                    galleryEvent.imagePath,
                                )
                        fragment2.startActivity(
                            Intent.createChooser(
                                shareIntent,
                                fragment2.getString(R.string.share_using_weblong),
                            ),
                        )
                    }
                }
            }
            else -> {
                val fragment = target as WebScreenshotHandler
                val wsEvent = event as WebScreenshotViewModel.Event
                when (wsEvent) {
                    is WebScreenshotViewModel.Event.ShowScreenshot -> {
                        fragment.hideLoading()
                        // With no listener set, only the loading indicator is hidden.
                        fragment.listener?.onScreenshot(wsEvent.path)
                    }
                    is WebScreenshotViewModel.Event.ShowCapture -> {
                        fragment.hideLoading()
                        fragment.listener?.onCapture(wsEvent.path)
                    }
                }
            }
        }
    }

    override fun onError(error: DexterError) {
        val activity = target as BaseActivity
        // The toast shows only the error's enum name; the full toString() goes to the recorded
        // exception.
        Toast
            .makeText(activity, error.name, Toast.LENGTH_SHORT)
            .show()
        val throwable = java.lang.Exception(error.toString())
        // Any failure while recording is printed and swallowed, so reporting can never throw out
        // of this listener.
        try {
            // Records the error with Crashlytics
            val firebaseApp = com.google.firebase.FirebaseApp.getInstance()
            val crashlytics = firebaseApp.get(com.google.firebase.crashlytics.FirebaseCrashlytics::class.java)
            Objects.requireNonNull(crashlytics, "FirebaseCrashlytics component is not present.")
            crashlytics!!.recordException(throwable)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun then(task: Task<Any?>): Any? {
        val callback = target as TaskCompletionSource<Any?>
        // trySetResult and trySetException leave a source that is already complete unchanged
        // instead of throwing.
        if (task.isSuccessful) {
            callback.trySetResult(task.result)
        } else {
            // A cancelled task is unsuccessful and has no exception.
            callback.trySetException(task.exception ?: java.util.concurrent.CancellationException())
        }
        return null
    }
}
