/*
 * Drives screenshot capture end to end from the browser fragment in the dashboard, with a shadow
 * WebView whose page height a test can set. Each test taps a capture button and answers the
 * storage permission request that goes through Dexter's activity. It then polls the file system
 * and the UI until the background work finishes. Single shots, refusals, bursts stitched into one
 * long image, and the numeric ordering of frames are checked through decoded sizes, pixel colours,
 * snackbars and the fragment they open. The static page height is reset after each test because it
 * outlives the test instance.
 */
package pelmevia.weblong.helpers

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.browser.BrowserFragment
import app.norreren.ScreenshotFragment
import com.karumi.dexter.DexterActivity
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import pelmevia.weblong.R
import pelmevia.weblong.testing.TallWebViewShadow
import pelmevia.weblong.ui.dashboard.DashboardActivity
import com.google.android.material.R as M

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [TallWebViewShadow::class])
class ScreenShotHelperTest {
    /**
     * Built when the test instance is created, so each test starts from a fresh dashboard.
     */
    private val a: DashboardActivity = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
    private val base: File = a.getExternalFilesDir(null)!!

    @After
    fun flatPage() {
        // pageHeight is static on the shadow, so it is put back to 0 to keep a tall page from
        // reaching the next test.
        TallWebViewShadow.pageHeight = 0
    }

    /**
     * With the default of zero it runs only work that is already due, while a length advances the
     * virtual clock by that much.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun browser() = a.supportFragmentManager.findFragmentById(R.id.content_frame) as BrowserFragment

    private fun showPage(title: String): BrowserFragment {
        idle()
        val f = browser()
        // The title and a history entry are set on the shadow, because saved file names are built
        // from the page title.
        val web = Shadow.extract<TallWebViewShadow>(f.webView)
        web.title = title
        web.pushEntryToHistory("https://example.org/")
        return f
    }

    /**
     * Sets the grant or denial on the application shadow first. If the tap then starts Dexter's
     * activity, that activity is built and its request is answered with the same result.
     */
    private fun tapAndAllow(button: View, grant: Boolean = true) {
        val app = shadowOf(a.application)
        if (grant) app.grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        else app.denyPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        button.performClick()
        idle()
        // If no activity was started, there is no request to answer.
        val started = app.nextStartedActivity ?: return
        val dexter = Robolectric.buildActivity(DexterActivity::class.java, started).setup().get()
        idle()
        val request = shadowOf(dexter).lastRequestedPermission
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { result })
        idle()
    }

    /**
     * Capture finishes off the main thread, so each round sleeps in real time and then advances
     * the looper so that posted results show. 400 rounds of 25 ms allow about ten seconds of real
     * waiting.
     */
    private fun waitFor(done: () -> Boolean) {
        for (i in 0 until 400) {
            if (done()) return
            Thread.sleep(25)
            idle(300)
        }
        throw AssertionError("timed out")
    }

    private fun snackbarAction(): TextView? = a.findViewById(M.id.snackbar_action)

    /**
     * Decodes bounds only, filling outWidth and outHeight without loading pixels.
     */
    private fun height(file: File) = BitmapFactory.Options().also {
        it.inJustDecodeBounds = true
        BitmapFactory.decodeFile(file.path, it)
    }

    private fun openFromSnackbar(path: String) {
        // Checks the success snackbar, and its action must then replace the content with the
        // preview of exactly this file.
        assertEquals(a.getString(R.string.screenshot_captured_successfully),
            a.findViewById<TextView>(M.id.snackbar_text)!!.text.toString())
        snackbarAction()!!.performClick()
        idle()
        val preview = a.supportFragmentManager.findFragmentById(R.id.content_frame)
        assertTrue(preview is ScreenshotFragment)
        assertEquals(path, preview!!.requireArguments().getString("image_path"))
    }

    @Test
    fun singleScreenshotSavesTitledJpgAndOpensIt() {
        val f = showPage("Example Page")
        tapAndAllow(f.binding.btnSingleScreenshot)
        val shot = File(base, "Single Screenshots/Example Page.JPG")
        // The file can appear before the snackbar does, so the wait covers both.
        waitFor { shot.exists() && snackbarAction() != null }
        val size = height(shot)
        // A single shot has the WebView's visible size.
        assertEquals(f.webView.width, size.outWidth)
        assertEquals(f.webView.height, size.outHeight)
        assertTrue(f.webView.height > 0)
        openFromSnackbar(shot.path)
    }

    @Test
    fun untitledPageIsRefusedAndRefusedPermissionShowsDialog() {
        // An empty title is refused with the generic error toast, and no file is written.
        val f = showPage("")
        tapAndAllow(f.binding.btnSingleScreenshot)
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(a.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast())
        // list() returns null when the folder was never created, which also counts as no file.
        assertTrue(File(base, "Single Screenshots").list().isNullOrEmpty())

        Shadow.extract<TallWebViewShadow>(f.webView).title = "Example Page"
        // Denying permission must show the permission-required dialog instead of capturing.
        tapAndAllow(f.binding.btnSingleScreenshot, grant = false)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(a.getString(R.string.txt_permission_required),
            dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // Two seconds of virtual time give any delayed capture the chance to run, and the folder
        // must still be empty.
        idle(2000)
        assertTrue(File(base, "Single Screenshots").list().isNullOrEmpty())
    }

    @Test
    fun burstFramesCoverThePageAndStitchIntoLongScreenshot() {
        val f = showPage("Tall Page")
        val h = f.webView.height
        // The page is two and a half viewports tall, for example h of 100 gives 250, so the frames
        // are 100, 100 and 50.
        TallWebViewShadow.pageHeight = h * 2 + h / 2
        val progress = mutableListOf<Int>()
        f.viewModel.loaderHelper.state.progress.observeForever { progress.add(it) }
        tapAndAllow(f.binding.btnLongScreenshot)
        val longDir = File(base, "Long Screenshots")
        waitFor { !longDir.list().isNullOrEmpty() && snackbarAction() != null }

        // Exactly one burst folder, named after the title plus a suffix.
        val burst = File(base, "Burst Screenshots").listFiles()!!.single()
        assertTrue(burst.name.startsWith("Tall Page - "))
        assertEquals(listOf("0.JPG", "1.JPG", "2.JPG"), burst.list()!!.sorted())
        // The last frame is cut to the half viewport that remains.
        assertEquals(listOf(h, h, h / 2), (0..2).map { height(File(burst, "$it.JPG")).outHeight })
        val long = File(longDir, burst.name + ".JPG")
        // The stitched image is as tall as the whole page and as wide as the WebView.
        assertEquals(TallWebViewShadow.pageHeight, height(long).outHeight)
        assertEquals(f.webView.width, height(long).outWidth)
        assertEquals(100, progress.last())
        // Progress must include 0 and the first frame's share of the page: with h of 100 over 250,
        // that is 40.
        assertTrue(progress.containsAll(listOf(0, 100 * h / TallWebViewShadow.pageHeight)))
        openFromSnackbar(long.path)

        a.onBackPressed()
        val again = showPage("Exact Page")
        // Exactly two viewports, so the helper must produce two full frames and no partial one.
        TallWebViewShadow.pageHeight = h * 2
        val helper = again.viewModel.screenShotHelper
        // Called directly, the helper returns the path of the burst folder.
        val frames = File(runBlocking { helper.takeBurstScreenShot(again.webView) }).listFiles()!!
        assertEquals(listOf(h, h), frames.sortedBy { it.name }.map { height(it).outHeight })
    }

    @Test
    fun framesAreListedAndStitchedInNumericOrder() {
        val helper = ScreenShotHelper(RuntimeEnvironment.getApplication())
        // The dot and hyphen in the folder name must not disturb frame ordering, and the long
        // image must keep the full folder name.
        val dir = File(base, "Burst Screenshots/Order v1.5 - 1").apply { mkdirs() }
        // Written in scrambled order, so that text order (0, 1, 10, 11, 2…) differs from numeric
        // order.
        for (i in listOf(10, 2, 0, 11, 1, 9, 3, 8, 4, 7, 5, 6)) {
            val frame = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)
            // Frame i gets grey level i×20, so frame 11 is 220, which stays inside 0–255.
            frame.eraseColor(Color.rgb(i * 20, i * 20, i * 20))
            File(dir, "$i.JPG").outputStream().use { frame.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        }
        assertEquals((0..11).map { "$it.JPG" }, helper.listScreenshotPaths(dir.path).map { File(it).name })
        val path = runBlocking { helper.generateLongScreenshot(dir.path) }
        assertEquals(File(base, "Long Screenshots/Order v1.5 - 1.JPG").path, path)
        val long = BitmapFactory.decodeFile(path)
        assertEquals(16 * 12, long.height)
        for (i in 0..11) {
            // Samples the centre of each 16-pixel band, and the tolerance of 8 absorbs JPEG error.
            val grey = Color.red(long.getPixel(8, 16 * i + 8))
            assertTrue("frame $i at $grey", Math.abs(grey - i * 20) < 8)
        }
        // A name with no number sorts first, then names sort by their trailing number, so 9 comes
        // before 10.
        val named = listOf("T - 10.JPG", "T - 9.JPG", "T.JPG").map(::File).sortedWith(FileNameNumberComparator())
        assertEquals(listOf("T.JPG", "T - 9.JPG", "T - 10.JPG"), named.map { it.name })
    }
}
