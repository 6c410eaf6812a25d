/*
 * Base class for the app's activities. It supplies the Dagger injector, runs shared setup on
 * creation, asks for storage permissions through Dexter, swaps fragments into a container and
 * sends back presses through the fragment back stack. A permission request stores its callback in
 * permissionCallback. The callback runs at once when all permissions are granted; otherwise a
 * dialog offers the settings page, and coming back from that page runs the callback through
 * permissionLauncher. Subclasses implement onLastFragmentPopped.
 */
package pelmevia.weblong.ui

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.IdRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.window.layout.WindowMetricsCalculator
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import pelmevia.weblong.R
import pelmevia.weblong.config.ActivityOption
import pelmevia.weblong.setup.ActivityInitializer

abstract class BaseActivity : AppCompatActivity(), HasAndroidInjector {
    /**
     * androidInjector returns this field as it is, so reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>

    lateinit var viewModelFactory: ViewModelProvider.Factory

    private var screenHeight = 0
    /**
     * A new request replaces this value, so a callback still waiting from an earlier request never
     * runs.
     */
    var permissionCallback: () -> Unit = {}

    /**
     * Registration happens as a property initializer, during construction, which the Activity
     * Result API requires. The result is ignored, so the callback runs whether or not access was
     * granted in settings.
     */
    private val permissionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            permissionCallback.invoke()
        }

    /**
     * @return a [DispatchingAndroidInjector]
     */
    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityInitializer(this).initialize(ActivityOption.DEFAULT)

        // Current window size
        val windowBounds = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(this).bounds

        val screenWidth = windowBounds.width()
        // These are the window's bounds, which in multi-window mode can be smaller than the
        // display.
        screenHeight = windowBounds.height()
    }

    /**
     * The callback is stored before the check so that the settings route can run it as well as the
     * listener.
     */
    fun requestStoragePermissions(permissionCallback: () -> Unit) {
        this.permissionCallback = permissionCallback
        try {
            Dexter.withContext(this).withPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).withListener(PermissionsListener(permissionCallback, this))
                .withErrorListener {
                    // Dexter reports request errors here rather than throwing. The user sees a
                    // toast, and the callback does not run.
                    Toast.makeText(this@BaseActivity, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
                }.check()
        } catch (ex: Exception) {
            try {
                // Logging is wrapped in its own try, so a reporting failure still reaches the
                // toast below.
                FirebaseCrashlytics.getInstance().recordException(ex)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val errorMessage = getString(R.string.something_went_wrong)
            Toast.makeText(this@BaseActivity, errorMessage, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up is treated as back, but the method still returns super's result.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    fun addFragment(
        fragment: Fragment,
        @IdRes frameId: Int,
        addToBackStack: Boolean,
        tag: String
    ) {
        try {
            val transaction = supportFragmentManager.beginTransaction()
            // This replaces whatever fragment is in frameId. The tag is used only to name the
            // back-stack entry.
            transaction.replace(frameId, fragment)

            if (addToBackStack) {
                transaction.addToBackStack(tag)
            }

            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN) // Set transition animation
            // commit is asynchronous, and any exception thrown while building or committing is
            // swallowed without a message.
            transaction.commit()
        } catch (e: Exception) {
        }
    }

    /**
     * Passed to popBackStackImmediate with flag 0, which pops every entry above the newest entry
     * of this name and leaves that entry in place.
     */
    private val backStackTag = "default"

    /**
     * With exactly one entry, the subclass handles back. Otherwise the event goes to the
     * dispatcher when the stack is empty or nothing was popped. For example, with entries
     * "default" then "x", "x" is popped, but with "default" on top nothing is popped and the
     * dispatcher gets the press.
     */
    fun handleBack() {
        val manager = supportFragmentManager
        if (manager.backStackEntryCount == 1) {
            onLastFragmentPopped()
        } else if (manager.backStackEntryCount <= 0 || !manager.popBackStackImmediate(
                backStackTag, 0
            )
        ) {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * The last entry is still on the stack when this runs; handleBack pops nothing first.
     */
    abstract fun onLastFragmentPopped()

    fun clearBackStack() {
        val fragmentManager: FragmentManager = supportFragmentManager
        // A null name with POP_BACK_STACK_INCLUSIVE removes every entry. The pop is queued and not
        // run immediately.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    override fun onBackPressed() {
        // Back presses that reach here, including Up from onOptionsItemSelected, go through
        // handleBack rather than finishing the activity directly.
        handleBack()
    }


    /**
     * Runs the callback only when every requested permission is granted. Any denial shows a dialog
     * with settings and cancel buttons.
     */
    class PermissionsListener(
        private val permissionCallback: () -> Unit,
        private val activity: BaseActivity
    ) : MultiplePermissionsListener {

        override fun onPermissionsChecked(report: MultiplePermissionsReport) {
            if (report.areAllPermissionsGranted()) {
                permissionCallback.invoke()
            } else {
                val settingsText = activity.getString(R.string.txt_permission_required)
                val goToSettingsText = activity.getString(R.string.txt_needs_permission)
                val settingsButtonText = activity.getString(R.string.txt_goto_settings)
                val goToSettingsListener = GoToSettingsListener(activity)
                val cancelButtonText = activity.getString(R.string.txt_cancel2)
                val cancelPermissionListener = CancelPermissionListener(activity)
                AlertDialog.Builder(activity).setTitle(settingsText).setMessage(goToSettingsText)
                    .setPositiveButton(settingsButtonText, goToSettingsListener)
                    .setNegativeButton(cancelButtonText, cancelPermissionListener).create().show()
            }
        }

        override fun onPermissionRationaleShouldBeShown(
            permissions: MutableList<PermissionRequest>, token: PermissionToken
        ) {
            // Continues to the system prompt without showing a rationale first.
            token.continuePermissionRequest()
        }
    }

    /**
     * Opens this app's settings page through the activity-result launcher, so the pending
     * permission callback runs when the user comes back.
     */
    class GoToSettingsListener(private val activity: BaseActivity) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.fromParts("package", activity.packageName, null)
            activity.permissionLauncher.launch(intent)
        }
    }

    /**
     * Closes the permission dialog; the pending callback does not run.
     */
    class CancelPermissionListener(activity: BaseActivity) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
