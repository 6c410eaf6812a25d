/*
 * Robolectric tests that drive the app frame end to end: the launcher entry and its timed splash,
 * the dashboard's toolbar, drawer and content fragment, navigation between screens, the share
 * chooser and the press-back-twice exit. Time moves only when a test calls idleFor. Delays, posted
 * fragment commits and the back-press window are therefore checked at exact millisecond points.
 */
package pelmevia.weblong.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.browser.BookmarksFragment;
import app.browser.BrowserFragment;
import app.explorer.ExplorerFragment;
import pelmevia.weblong.R;
import pelmevia.weblong.ui.dashboard.DashboardActivity;
import pelmevia.weblong.ui.splash.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class AppFrameTest {
    /**
     * Runs main-looper tasks that fall due within ms of simulated time. idleFor(0) runs only work
     * that is already due, such as pending fragment commits.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Whatever fragment currently fills content_frame, or null if none does.
     */
    private static Fragment content(DashboardActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * setup takes the activity through create, start and resume. The idle then lets its initial
     * fragment commit before a test asserts on it.
     */
    private static DashboardActivity dashboard() {
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idleFor(0);
        return a;
    }

    @Test
    public void launcherShowsSplashThenDashboardWithBrowser() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves which activity the launcher intent opens for this package, so the test checks
        // the manifest entry rather than assuming it.
        String entry = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        assertEquals(SplashActivity.class.getName(), entry);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        assertNotNull(splash.findViewById(R.id.progressBar));
        // No start after 400 ms but one after 500 ms places the splash delay in (400, 500] ms.
        idleFor(400);
        assertNull(shadowOf(splash).getNextStartedActivity());
        idleFor(100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Builds the dashboard from the splash's own intent, as the system would start it.
        ActivityController<DashboardActivity> controller =
                Robolectric.buildActivity(DashboardActivity.class, next).setup();
        DashboardActivity a = controller.get();
        idleFor(0);
        assertNotNull(a.findViewById(R.id.toolbar));
        assertNotNull(a.getSupportActionBar());
        assertTrue(((NavigationView) a.findViewById(R.id.nvView)).getMenu().getItem(0).isChecked());
        assertTrue(content(a) instanceof BrowserFragment);
        // After an error report and a pause/resume cycle, the dashboard must stay open and keep
        // the browser fragment.
        a.reportError("no fill");
        controller.pause().resume();
        idleFor(0);
        assertFalse(a.isFinishing());
        assertTrue(content(a) instanceof BrowserFragment);
    }

    @Test
    public void drawerHidesKeyboardAndReachesEachScreen() {
        DashboardActivity a = dashboard();
        NavigationView nv = a.findViewById(R.id.nvView);
        DrawerLayout drawer = a.findViewById(R.id.drawerLayout);
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Raises the keyboard first, so the drawer opening has something to hide.
        imm.showSoftInput(((BrowserFragment) content(a)).getSearchView(), 0);
        // false skips the animation, so the drawer is open before the idle.
        drawer.openDrawer(Gravity.START, false);
        idleFor(0);
        assertFalse(shadowOf(imm).isSoftInputVisible());

        nv.getMenu().performIdentifierAction(R.id.nav_bookmarks, 0);
        idleFor(0);
        assertTrue(content(a) instanceof BookmarksFragment);
        assertEquals(R.id.nav_bookmarks, nv.getCheckedItem().getItemId());
        // Back from a secondary screen returns to the browser and re-checks its menu item instead
        // of starting the exit warning.
        a.onBackPressed();
        idleFor(0);
        assertTrue(content(a) instanceof BrowserFragment);
        assertEquals(R.id.nav_browser, nv.getCheckedItem().getItemId());

        nv.getMenu().performIdentifierAction(R.id.nav_explorer, 0);
        idleFor(0);
        assertTrue(content(a) instanceof ExplorerFragment);
        assertEquals(R.id.nav_explorer, nv.getCheckedItem().getItemId());
        nv.getMenu().performIdentifierAction(R.id.nav_browser, 0);
        idleFor(0);
        assertTrue(content(a) instanceof BrowserFragment);
        assertEquals(R.id.nav_browser, nv.getCheckedItem().getItemId());

        // The chooser starts synchronously, so no idle is needed, and content stays on the
        // browser.
        nv.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Capture whole web pages"));
        assertTrue(content(a) instanceof BrowserFragment);
    }

    @Test
    public void secondBackWithinTwoSecondsExitsAfterThatWarnsAgain() {
        DashboardActivity a = dashboard();
        String warning = a.getString(R.string.click_again_to_exit);
        a.onBackPressed();
        assertEquals(warning, ShadowToast.getTextOfLatestToast());
        // 2001 ms is past the two-second window, so the next press counts as a first press again.
        // Resetting the toasts proves the warning is shown anew.
        idleFor(2001);
        ShadowToast.reset();
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(warning, ShadowToast.getTextOfLatestToast());
        // 1900 ms falls inside the window, so this press finishes the activity.
        idleFor(1900);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
