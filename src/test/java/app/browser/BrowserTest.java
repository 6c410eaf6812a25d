/*
 * Drives the dashboard's browser fragment under Robolectric, with TallWebViewShadow recording the
 * web view's loads, history and calls. Each helper feeds one input (load progress, a finished
 * page, a typed address, a tap) and then idles the main looper so posted work settles before the
 * assertions. The tests cover the address bar, toolbar states, bookmarks and first-run tips.
 */
package app.browser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

import pelmevia.weblong.R;
import pelmevia.weblong.models.Bookmark;
import pelmevia.weblong.models.Showcase;
import pelmevia.weblong.testing.TallWebViewShadow;
import pelmevia.weblong.ui.dashboard.DashboardActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TallWebViewShadow.class)
public class BrowserTest {
    private DashboardActivity a;
    private BrowserFragment f;
    private TallWebViewShadow web;

    @Before
    public void openBrowser() {
        // setup() takes the activity through create, start and resume; idling then lets the
        // browser fragment appear in content_frame.
        a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        idle();
        browser();
    }

    private void browser() {
        // Called again after a bookmark is opened, so f and web point at the fragment shown then.
        f = (BrowserFragment) a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        web = Shadow.extract(f.webView);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void progress(int value) {
        // Reports progress through the web view's own chrome client, the path a real page load
        // takes.
        f.webView.getWebChromeClient().onProgressChanged(f.webView, value);
        idle();
    }

    /**
     * Title and history entry are set first, so the fragment finds them when progress reaches 100.
     */
    private void page(String url, String title) {
        web.title = title;
        web.pushEntryToHistory(url);
        progress(100);
    }

    private void enter(String address) {
        // Passing true submits the query as if the user pressed enter.
        f.getSearchView().setQuery(address, true);
        idle();
    }

    private void tap(View button) {
        button.performClick();
        idle();
    }

    private List<Bookmark> bookmarks() {
        return f.getAppComponents().getPreferenceHelper().getBookmarks();
    }

    @Test
    public void addressBarLoadsPageAndEmptyAddressWarns() {
        assertEquals("https://www.google.com", web.getLastLoadedUrl());
        enter("example.com");
        assertEquals("http://www.example.com", web.getLastLoadedUrl());
        // False only fills the field; the go button then finds it empty, warns and loads nothing,
        // so the last load stays the same.
        f.getSearchView().setQuery("", false);
        tap(f.binding.btnGo);
        assertEquals(a.getString(R.string.enter_valid_url), ShadowToast.getTextOfLatestToast());
        assertEquals("http://www.example.com", web.getLastLoadedUrl());
    }

    @Test
    public void submitUrlTurnsWordsIntoSearchAndCompletesAddresses() {
        String[][] cases = {
            {"hello world", "https://www.google.com/search?q=hello%20world"},
            {"kotlin", "https://www.google.com/search?q=kotlin"},
            {"Example.ORG/a?b=1", "http://www.Example.ORG/a?b=1"},
            {"www.example.com", "http://www.example.com"},
            {"http://example.com", "http://example.com"},
            {"https://example.com/x", "https://example.com/x"},
        };
        for (String[] c : cases) {
            enter(c[0]);
            assertEquals(c[0], c[1], web.getLastLoadedUrl());
        }
    }

    @Test
    public void toolbarActsOnWebViewAndProgressDrivesState() {
        // At 40% the page is still loading: the bar and stop button show, reload and page actions
        // hide, and with nothing to go back to, back is disabled.
        progress(40);
        assertEquals(View.VISIBLE, f.binding.progressBar.getVisibility());
        assertEquals(40, f.binding.progressBar.getProgress());
        assertEquals(View.VISIBLE, f.binding.btnStop.getVisibility());
        assertEquals(View.GONE, f.binding.btnReload.getVisibility());
        assertEquals(View.GONE, f.binding.pageActions.getVisibility());
        assertFalse(f.binding.btnBack.isEnabled());
        tap(f.binding.btnStop);
        assertEquals(1, web.stops);

        // Two finished pages give back a history entry, and the titled page shows the page
        // actions.
        page("https://one.example/", "One");
        page("https://example.org/", "Example Page");
        assertEquals(View.GONE, f.binding.progressBar.getVisibility());
        assertEquals(View.VISIBLE, f.binding.btnReload.getVisibility());
        assertEquals(View.VISIBLE, f.binding.pageActions.getVisibility());
        assertTrue(f.binding.btnBack.isEnabled());
        assertEquals("Example Page", a.getTitle().toString());
        assertEquals(f.webView.getUrl(), f.getSearchView().getQuery().toString());
        tap(f.binding.btnBack);
        // The finished load after going back makes the fragment read the page state again, so the
        // address shows the first page and forward is enabled.
        progress(100);
        assertEquals("https://one.example/", f.getSearchView().getQuery().toString());
        assertTrue(f.binding.btnForward.isEnabled());
        tap(f.binding.btnForward);
        tap(f.binding.btnReload);
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(1, web.getGoForwardInvocations());
        assertEquals(1, web.getReloadInvocations());
        // With history left, the back press goes back in the web view instead of closing, and no
        // toast appears.
        a.onBackPressed();
        idle();
        assertEquals(2, web.getGoBackInvocations());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookmarksAreStoredListedOpenedAndRemovedByTitleAndUrl() {
        page("https://a.example/", "Same");
        tap(f.binding.btnBookmark);
        assertEquals(a.getString(R.string.bookmark_added), ShadowToast.getTextOfLatestToast());
        page("https://b.example/", "Same");
        tap(f.binding.btnBookmark);
        // The untitled page adds no bookmark, while the same title at another address does, so two
        // remain in the order added.
        page("https://c.example/", "");
        tap(f.binding.btnBookmark);
        assertEquals(2, bookmarks().size());
        assertEquals("https://a.example/", bookmarks().get(0).getUrl());
        // Bookmarks are kept as JSON under "bookmarks" in the "preferences" file, title field
        // first.
        assertTrue(a.getSharedPreferences("preferences", Context.MODE_PRIVATE)
                .getString("bookmarks", "").startsWith("[{\"title\":\"Same\""));

        Menu drawer = ((NavigationView) a.findViewById(R.id.nvView)).getMenu();
        drawer.performIdentifierAction(R.id.nav_explorer, 0);
        idle();
        drawer.performIdentifierAction(R.id.nav_bookmarks, 0);
        idle();
        BookmarksFragment list = (BookmarksFragment) a.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        RecyclerView rows = list.binding.bookmarksRecyclerView;
        // RecyclerView makes its rows only once measured and laid out; 1000 by 1000 pixels holds
        // both.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        assertEquals(2, rows.getChildCount());
        View second = rows.getChildAt(1);
        assertEquals("Same", ((TextView) second.findViewById(R.id.bookmark_title)).getText().toString());
        assertEquals("https://b.example/", ((TextView) second.findViewById(R.id.bookmark_url)).getText().toString());
        // Tapping a row opens that address in the browser.
        tap(second);
        browser();
        assertEquals("https://b.example/", web.getLastLoadedUrl());

        page("https://a.example/", "Same");
        // Only the bookmark matching both title and address goes, so b.example with the same title
        // remains.
        tap(f.binding.btnRemoveBookmark);
        assertEquals(a.getString(R.string.bookmark_removed), ShadowToast.getTextOfLatestToast());
        assertEquals(1, bookmarks().size());
        assertEquals("https://b.example/", bookmarks().get(0).getUrl());
    }

    @Test
    public void firstRunTipsShowOneAfterAnotherOnce() {
        page("https://example.org/", "Example Page");
        int[] tips = {R.string.search_showcase_string, R.string.bookmark_showcase_string,
            R.string.long_screenshot_showcase_string};
        PopupWindow popup = null;
        // Each tip appears only after the previous one is dismissed by a tap on its text, in this
        // order.
        for (int tip : tips) {
            popup = shadowOf(a.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            assertEquals(a.getString(tip), ((TextView) popup.getContentView()).getText().toString());
            popup.getContentView().performClick();
            idle();
        }
        Showcase seen = f.getViewModel().sharedPreferenceManager.loadShowcase();
        assertTrue(seen.getSearchView() && seen.getBookmark() && seen.getLongScreenshot());
        // Another finished load shows no tip: the latest popup is still the last one, now closed.
        progress(100);
        assertSame(popup, shadowOf(a.getApplication()).getLatestPopupWindow());
        assertFalse(popup.isShowing());
    }
}
