/*
 * Adapts one target object to seven callback interfaces, with one use for each: a database
 * critical section, an activity result, breadcrumb registration, a deferred native component, a
 * metrics reset, a browser event observer and a task continuation. Each override casts target to
 * the single type its role needs, so an instance serves only the role whose target it was built
 * with. register shares the lock on AnalyticsDeferredProxy and its pendingReceivers queue with
 * MultiCallback.handle, which later replaces the placeholder handler. onChanged turns WebViewModel
 * events into BrowserFragment actions: navigation, keyboard hiding, capture permission requests,
 * bookmark storage, snackbars, layout changes, the wake lock and toasts.
 */
package app.callbacks2

import android.app.Activity
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.Observer
import app.browser.CaptureSnackbarAction
import app.browser.ScreenshotSnackbarAction
import app.browser.BrowserFragment
import app.browser.WebPageLoader
import app.browser.WebPageSaver
import app.browser.WebViewModel
import app.breadcrumb.BreadcrumbHandler
import app.breadcrumb.BreadcrumbReceiver
import app.breadcrumb.LoggingBreadcrumbHandler
import app.drawer.ActionClickListener
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import pelmevia.weblong.ui.BaseActivity
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import pelmevia.weblong.R
import pelmevia.weblong.models.Bookmark
import pelmevia.weblong.ui.dashboard.DashboardActivity

/**
 * No kind selector exists here, because each interface method has only one use. A target of the
 * wrong type makes that method throw a ClassCastException when it is called, not when the object
 * is built.
 */
class CallbackAdapter(
    val target: Any,
) : SynchronizationGuard.CriticalSection<Any?>,
    StoreFunction,
    BreadcrumbHandler,
    Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>,
    ActivityResultCallback<Any?>,
    Observer<Any?> {
    /**
     * Runs as a critical section on the given SQLiteDatabase. It empties log_event_dropped first,
     * then records the store's clock time as the last metrics upload. Both statements run on the
     * same database object. The null return carries no data.
     */
    override fun apply(database: Any?): Any? {
        val eventStore = target as LocalEventStore
        val sqLiteDatabase = database as SQLiteDatabase
        sqLiteDatabase.compileStatement("DELETE FROM log_event_dropped").execute()
        // The time is added to the statement text as its string form rather than bound as a
        // parameter; a time of 1000 gives "...last_metrics_upload_ms=1000".
        val sql = "UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.time
        sqLiteDatabase.compileStatement(sql).execute()
        return null
    }

    override fun onActivityResult(result: Any?) {
        val activity = target as BaseActivity
        val activityResult = result as ActivityResult
        // Only RESULT_OK runs the activity's permissionCallback; a cancelled result or any other
        // code does nothing.
        if (activityResult.resultCode == Activity.RESULT_OK) {
            activity.permissionCallback.invoke()
        }
    }

    override fun register(receiver: BreadcrumbReceiver) {
        val controller = target as AnalyticsDeferredProxy
        synchronized(controller) {
            // Handlers registered before the real one is available are kept for later
            if (controller.breadcrumbSource is LoggingBreadcrumbHandler) {
                // While the placeholder handler is in place, each receiver is also queued in
                // controller.pendingReceivers. MultiCallback.handle replays that queue once the real handler arrives,
                // under this same lock.
                controller.pendingReceivers.add(receiver)
            }
            // The current handler always gets the receiver as well, so under the placeholder it is
            // both registered there and queued.
            controller.breadcrumbSource.register(receiver)
        }
    }

    /**
     * Runs once the deferred native component is provided. It stores the component in
     * availableNativeComponent for other code to read.
     */
    override fun handle(provider: Provider<Any?>) {
        val controller = target as NativeComponentDeferredProxy
        // The message is written only when the tag is loggable at DEBUG level.
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        controller.availableNativeComponent.set(provider.get() as CrashlyticsNativeComponent)
    }

    /**
     * Critical section that clears the client health metrics of the uploader's store and returns
     * no value.
     */
    override fun execute(): Any? {
        val uploader = target as MetricsUploader
        uploader.clientHealthMetricsStore.resetClientMetrics()
        return null
    }

    override fun onChanged(event: Any?) {
        val fragment = target as BrowserFragment
        val webEvent = event as WebViewModel.Event
        // Branches that return early do their work themselves; only branches that end in a Toast
        // assign it here and reach toast.show() below.
        val toast =
            when (webEvent) {
                is WebViewModel.Event.Reload -> {
                    fragment.webView.reload()
                    return
                }
                is WebViewModel.Event.Stop -> {
                    fragment.webView.stopLoading()
                    return
                }
                is WebViewModel.Event.GoBack -> {
                    fragment.webView.goBack()
                    return
                }
                is WebViewModel.Event.GoForward -> {
                    fragment.webView.goForward()
                    return
                }
                is WebViewModel.Event.LoadPage -> {
                    val act = fragment.requireActivity()
                    val inputMethodManager =
                        act.getSystemService(Context.INPUT_METHOD_SERVICE) as
                            InputMethodManager
                    // When nothing has focus, a new View on the activity is used so the call still
                    // has a view to take a window token from.
                    inputMethodManager.hideSoftInputFromWindow(
                        (act.currentFocus ?: View(act)).windowToken,
                        0,
                    )
                    // The URL field loses focus before the page starts loading.
                    fragment.getViewModelUrlInput().clearFocus()
                    fragment.webView.loadUrl(webEvent.url)
                    return
                }
                is WebViewModel.Event.CaptureSingle -> {
                    fragment.getViewModelUrlInput().clearFocus()
                    // Assumes the fragment is attached to a DashboardActivity; another host, or no
                    // host, makes this cast throw.
                    val dashboard = fragment.activity as DashboardActivity
                    // A single capture passes a WebPageLoader for the fragment, and CaptureLong
                    // below passes a WebPageSaver.
                    dashboard.requestStoragePermissions(WebPageLoader(fragment))
                    return
                }
                is WebViewModel.Event.CaptureLong -> {
                    fragment.getViewModelUrlInput().clearFocus()
                    val dashboard = fragment.activity as DashboardActivity
                    dashboard.requestStoragePermissions(WebPageSaver(fragment))
                    return
                }
                is WebViewModel.Event.Bookmark -> {
                    fragment.getViewModelUrlInput().clearFocus()
                    val title = fragment.webView.title
                    // A page with no title or no URL is not bookmarked, and no toast is shown.
                    if (title.isNullOrEmpty()) {
                        return
                    }
                    val url = fragment.webView.url
                    if (url.isNullOrEmpty()) {
                        return
                    }
                    val preferenceHelper = fragment.getAppComponents().preferenceHelper
                    val now = System.currentTimeMillis()
                    val bookmark = Bookmark(title, url, now)
                    // A fresh editor is stored in the helper first, so the putString and commit
                    // below use this editor.
                    val editor = preferenceHelper.sharedPreferences.edit()
                    preferenceHelper.setEditor(editor)
                    // Reads the stored list, appends the page with the current time and writes the
                    // whole list back as JSON under bookmarksKey. Nothing checks for duplicates,
                    // so bookmarking the same page twice stores two entries.
                    val bookmarks = preferenceHelper.getBookmarks().toMutableList()
                    bookmarks.add(bookmark)
                    preferenceHelper.getEditor().putString(preferenceHelper.bookmarksKey, preferenceHelper.jsonConverter.toJson(bookmarks))
                    // commit writes the preferences synchronously, before the toast is shown.
                    preferenceHelper.getEditor().commit()
                    Toast.makeText(
                        fragment.requireActivity(),
                        fragment.getString(R.string.bookmark_added),
                        Toast.LENGTH_SHORT,
                    )
                }
                is WebViewModel.Event.RemoveBookmark -> {
                    fragment.getViewModelUrlInput().clearFocus()
                    val title = fragment.webView.title
                    if (title.isNullOrEmpty()) {
                        return
                    }
                    val url = fragment.webView.url
                    if (url.isNullOrEmpty()) {
                        return
                    }
                    val preferenceHelper = fragment.getAppComponents().preferenceHelper
                    val now = System.currentTimeMillis()
                    // The Bookmark carries a new timestamp; removeBookmark decides which stored
                    // entry matches.
                    preferenceHelper.removeBookmark(Bookmark(title, url, now))
                    Toast.makeText(
                        fragment.requireActivity(),
                        fragment.getString(R.string.bookmark_removed),
                        Toast.LENGTH_SHORT,
                    )
                }
                is WebViewModel.Event.ShowScreenshot -> {
                    // The !! throws if the activity has no content_frame view.
                    val anchorView =
                        fragment.requireActivity().findViewById<View>(R.id.content_frame)!!
                    val message = fragment.getString(R.string.screenshot_captured_successfully)
                    val snackbar = Snackbar.make(anchorView, message, Snackbar.LENGTH_LONG)
                    // The snackbar's first child is cast to SnackbarContentLayout only to reach
                    // the action button and colour its text green.
                    val contentLayout =
                        (snackbar.view as ViewGroup).getChildAt(0)
                            as SnackbarContentLayout
                    contentLayout.actionView.setTextColor(Color.GREEN)
                    snackbar.setAction(
                        snackbar.context.getText(R.string.txt_open),
                        ActionClickListener(
                            ScreenshotSnackbarAction(fragment, webEvent),
                            1,
                        ),
                    )
                    snackbar.show()
                    return
                }
                is WebViewModel.Event.ShowCapture -> {
                    val path = webEvent.path
                    val anchorView =
                        fragment.requireActivity().findViewById<View>(R.id.content_frame)!!
                    val message = fragment.getString(R.string.screenshot_captured_successfully)
                    val snackbar = Snackbar.make(anchorView, message, Snackbar.LENGTH_LONG)
                    val contentLayout =
                        (snackbar.view as ViewGroup).getChildAt(0)
                            as SnackbarContentLayout
                    contentLayout.actionView.setTextColor(Color.GREEN)
                    snackbar.setAction(
                        snackbar.context.getText(R.string.txt_open),
                        ActionClickListener(
                            CaptureSnackbarAction(fragment, path),
                            1,
                        ),
                    )
                    snackbar.show()
                    return
                }
                is WebViewModel.Event.ExpandCollapseWebView -> {
                    // Expanding hides both the action bar and the address bar, and collapsing
                    // shows both again. Either way the web view container is then invalidated so
                    // it redraws.
                    if (webEvent.expand) {
                        val dashboard = fragment.activity as DashboardActivity
                        val supportActionBar = dashboard.supportActionBar!!
                        supportActionBar.hide()
                        // The address bar is hidden while the web view is expanded.
                        fragment.binding.addressBarLayout.visibility = View.GONE
                    } else {
                        val dashboard = fragment.activity as DashboardActivity
                        val supportActionBar = dashboard.supportActionBar!!
                        supportActionBar.show()
                        fragment.binding.addressBarLayout.visibility = View.VISIBLE
                    }
                    fragment.binding.webViewContainer.invalidate()
                    return
                }
                is WebViewModel.Event.AcquireWakeLock -> {
                    // Each AcquireWakeLock event acquires the lock once more.
                    fragment.getWakeLock().acquire()
                    return
                }
                is WebViewModel.Event.ReleaseWakeLock -> {
                    // The isHeld check means a release event that arrives when no lock is held
                    // does nothing.
                    if (fragment.getWakeLock().isHeld) {
                        fragment.getWakeLock().release()
                    }
                    return
                }
                is WebViewModel.Event.ShowToast -> {
                    Toast.makeText(
                        fragment.requireActivity(),
                        webEvent.message,
                        Toast.LENGTH_SHORT,
                    )
                }
                else -> return
            }
        // Reached only from Bookmark, RemoveBookmark and ShowToast.
        toast.show()
    }

    /**
     * Copies the task's outcome into the target completion source. The try-variants leave a source
     * that is already complete unchanged.
     */
    override fun then(task: Task<Any?>): Any? {
        val completionSource = target as TaskCompletionSource<Any?>
        if (task.isSuccessful) {
            completionSource.trySetResult(task.result)
        } else {
            // A failed task with no exception still fails the source, using a
            // CancellationException.
            completionSource.trySetException(task.exception ?: java.util.concurrent.CancellationException())
        }
        return null
    }
}
