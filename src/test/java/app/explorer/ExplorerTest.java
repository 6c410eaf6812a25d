/*
 * Robolectric tests for the file explorer screen inside the dashboard activity. Each test builds a
 * fresh activity and creates sparse files under the app's external files directory. It then opens
 * an ExplorerFragment and checks the rows the RecyclerView lays out, the loader overlay, which
 * fragment replaces the explorer, started intents and toasts. After each action the helpers
 * advance the main looper by 300 ms, so list loads and fragment transactions finish before the
 * assertions read the views.
 */
package app.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.browser.BrowserFragment;
import app.gallery.ScreenshotGalleryFragment;
import app.norreren.ScreenshotFragment;
import databinding.LayoutLoaderBinding;
import pelmevia.weblong.R;
import pelmevia.weblong.ui.dashboard.DashboardActivity;

/**
 * A tall 360dp-wide screen lets every row in these small listings be laid out as a child view,
 * which rows() relies on because it reads attached children rather than adapter items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ExplorerTest {
    private DashboardActivity activity;
    private File root;

    @Before
    public void setUp() {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Every file these tests create lives under this directory, which the provider exposes as
        // the "saved" path asserted in the content URIs below.
        root = activity.getExternalFilesDir(null);
    }

    /**
     * setLength gives the file exactly `size` bytes without writing content, so listings can check
     * size formatting cheaply; parent folders are created first. The File is returned so a caller
     * can adjust its modification time.
     */
    private File file(String path, long size) throws Exception {
        File f = new File(root, path);
        f.getParentFile().mkdirs();
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            r.setLength(size);
        }
        return f;
    }

    /**
     * Runs every main-looper task due within the next 300 ms, enough here for delayed loads and
     * fragment transactions.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Passing null asks for the top-level listing: the tests that call open(null) assert on
     * entries created directly under root.
     */
    private ExplorerFragment open(String path) {
        ExplorerFragment.Companion.open(activity, path);
        idle();
        return (ExplorerFragment) current();
    }

    /**
     * Only attached children are collected, in layout order, so off-screen rows would be missing.
     */
    private static List<View> rows(ExplorerFragment f) {
        RecyclerView list = f.getBinding().fileRecyclerView;
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(ExplorerFragment f, String name) {
        for (View row : rows(f)) if (text(row, R.id.file_name).equals(name)) return row;
        // Fails with the missing name, so a wrong label or order shows up directly in the test
        // output.
        throw new AssertionError("no row " + name);
    }

    private void click(String name) {
        row((ExplorerFragment) current(), name).performClick();
        idle();
    }

    private void back() {
        activity.getSupportFragmentManager().popBackStackImmediate();
        idle();
    }

    /**
     * Folds the loader overlay into one comparable string: "hidden" when it is not visible,
     * otherwise its message, plus "|try again" when the retry button shows.
     */
    private static String loaderText(ExplorerFragment f) {
        LayoutLoaderBinding loader = f.getBinding().loader;
        if (loader.getRoot().getVisibility() != View.VISIBLE) return "hidden";
        return loader.loaderMessage.getText() + (loader.loaderTryAgain.getVisibility() == View.VISIBLE ? "|try again" : "");
    }

    @Test
    public void listsEntriesAndOpensEachByType() throws Exception {
        file("shots/0.JPG", 100);
        file("shots/1.JPG", 200);
        file("Long Screenshots/a.JPG", 10);
        file("PDF/a.jpg", 10);
        file("mixed/a.JPG", 10);
        file("mixed/b.txt", 10);
        // GregorianCalendar months start at zero, so 2 is March. The expected date text at the end
        // of this block is therefore "Mar 5, 2:07 PM".
        file("a.JPG", 1536).setLastModified(new GregorianCalendar(2024, 2, 5, 14, 7).getTimeInMillis());
        file("doc.pdf", 5_000_000);
        file("note.txt", 1023);

        ExplorerFragment explorer = open(null);
        List<String> shown = new ArrayList<>();
        for (View row : rows(explorer)) {
            shown.add(text(row, R.id.file_name) + "|" + text(row, R.id.file_size) + "|"
                    + shadowOf(((ImageView) row.findViewById(R.id.file_icon)).getDrawable()).getCreatedFromResId());
        }
        // Folders come first, sorted without regard to case, then files. A folder's size is the
        // sum of its files: shots 100 + 200 = 300 B. Sizes use 1024 steps: 1536 B is 1.5 KB,
        // 5,000,000 B is about 4.77 MB and is shown as 4.8 MB, and 1023 B stays in bytes. The icon
        // is checked by the drawable resource the ImageView was built from.
        int folder = R.drawable.ic_folder;
        assertEquals(List.of("Long Screenshots|10 B|" + folder, "mixed|20 B|" + folder,
                "PDF|10 B|" + folder, "shots|300 B|" + folder, "a.JPG|1.5 KB|" + R.drawable.ic_jpeg,
                "doc.pdf|4.8 MB|" + R.drawable.ic_pdf, "note.txt|1023 B|" + R.drawable.ic_file), shown);
        assertEquals("Mar 5, 2:07 PM", text(row(explorer, "a.JPG"), R.id.file_date));

        // Only "shots", which holds just numbered JPEGs, opens the screenshot gallery. The other
        // three folders also hold JPEG files, yet each opens another explorer level titled with
        // the folder name.
        click("shots");
        assertEquals(new File(root, "shots").getAbsolutePath(),
                ((ScreenshotGalleryFragment) current()).requireArguments().getString("directory_path"));
        back();
        for (String dir : new String[] {"Long Screenshots", "PDF", "mixed"}) {
            click(dir);
            assertEquals(new File(root, dir).getAbsolutePath(), ((ExplorerFragment) current()).getViewModel().directoryPath);
            assertEquals(dir, activity.getTitle());
            back();
        }
        click("a.JPG");
        assertEquals(new File(root, "a.JPG").getAbsolutePath(),
                ((ScreenshotFragment) current()).requireArguments().getString("image_path"));
        back();
        // A PDF is handed to an external viewer as a FileProvider content URI with read permission
        // granted, rather than opened in-app.
        click("doc.pdf");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content://pelmevia.weblong.fileprovider/saved/doc.pdf", view.getData().toString());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // An unsupported type only raises a toast; the explorer stays the current fragment.
        click("note.txt");
        assertEquals(activity.getString(R.string.file_format_not_supported), ShadowToast.getTextOfLatestToast());
        assertTrue(current() == explorer);

        // Picking Explorer in the drawer from a nested folder returns to the top-level listing and
        // leaves one back-stack entry.
        click("mixed");
        ((NavigationView) activity.findViewById(R.id.nvView)).getMenu().performIdentifierAction(R.id.nav_explorer, 0);
        idle();
        assertNull(((ExplorerFragment) current()).getViewModel().directoryPath);
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void emptyListLeavesTheBrowserUncovered() {
        // With an empty root the explorer shows its "files not found" message. Switching to the
        // browser must show that fragment's own loader as GONE, so the explorer's empty state does
        // not cover the browser.
        assertEquals(activity.getString(R.string.txt_files_not_found), loaderText(open(null)));
        ((NavigationView) activity.findViewById(R.id.nvView)).getMenu().performIdentifierAction(R.id.nav_browser, 0);
        idle();
        assertEquals(View.GONE, ((BrowserFragment) current()).getBinding().loader.getRoot().getVisibility());
    }

    @Test
    public void failureShowsTryAgainWhichReloads() throws Exception {
        // "dir" does not exist yet; the file inside it is created only after the fragment has
        // opened.
        ExplorerFragment explorer = open(new File(root, "dir").getAbsolutePath());
        ExplorerViewModel model = explorer.getViewModel();
        app.files.FileListAdapter adapter = model.adapter;
        file("dir/a.txt", 1);
        // With the adapter removed, the next load fails and the loader offers a retry. Restoring
        // the saved adapter lets the retry succeed.
        model.adapter = null;
        model.loadFiles();
        idle();
        assertEquals(activity.getString(R.string.something_went_wrong) + "|try again", loaderText(explorer));

        model.adapter = adapter;
        explorer.getBinding().loader.loaderTryAgain.performClick();
        // Plain idle() runs only tasks already due, so the intermediate "loading" text is visible
        // before the 300 ms idle completes the reload.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.loading), loaderText(explorer));
        idle();
        assertEquals("hidden", loaderText(explorer));
        assertEquals(1, rows(explorer).size());
    }

    @Test
    public void longPressSelectsCountsAndDeletes() throws Exception {
        file("f/x.txt", 1);
        file("a.txt", 1);
        file("b.JPG", 1);
        ExplorerFragment explorer = open(null);

        // A long press starts an action mode titled with the selection count, and a second long
        // press on the same row deselects it and ends the mode.
        row(explorer, "a.txt").performLongClick();
        idle();
        assertEquals("1", explorer.getActionMode().getTitle());
        row(explorer, "a.txt").performLongClick();
        idle();
        assertNull(explorer.getActionMode());

        row(explorer, "a.txt").performLongClick();
        idle();
        // A reload drops the selection and closes the action mode.
        explorer.getViewModel().loadFiles();
        idle();
        assertNull(explorer.getActionMode());
        assertFalse(explorer.getViewModel().adapter.hasSelection);

        row(explorer, "a.txt").performLongClick();
        idle();
        // Finishing the action mode clears the selection, so a later tap opens the file again and
        // shows the unsupported-format toast.
        explorer.getActionMode().finish();
        idle();
        assertNull(explorer.getActionMode());
        assertFalse(explorer.getViewModel().adapter.hasSelection);
        click("a.txt");
        assertEquals(activity.getString(R.string.file_format_not_supported), ShadowToast.getTextOfLatestToast());

        row(explorer, "f").performLongClick();
        idle();
        // While selecting, a tap toggles the row instead of opening it: the JPEG preview does not
        // replace the explorer.
        click("b.JPG");
        assertEquals("2", explorer.getActionMode().getTitle());
        assertTrue(current() == explorer);
        click("b.JPG");
        assertEquals("1", explorer.getActionMode().getTitle());
        actionItem(R.id.select_all);
        // Select all counts the three top-level entries, the folder "f" counting as one. Delete
        // then removes all of them, including the folder with its file, leaving root empty and the
        // empty-state message showing.
        assertEquals("3", explorer.getActionMode().getTitle());
        actionItem(R.id.delete);
        assertNull(explorer.getActionMode());
        assertEquals(0, root.list().length);
        assertEquals(activity.getString(R.string.txt_files_not_found), loaderText(explorer));
    }

    /**
     * Menu items of an active action mode are found as views inside AppCompat's action mode bar
     * and clicked there.
     */
    private void actionItem(int id) {
        activity.findViewById(androidx.appcompat.R.id.action_mode_bar).findViewById(id).performClick();
        idle();
    }
}
