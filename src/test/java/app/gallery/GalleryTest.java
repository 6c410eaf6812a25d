/*
 * Robolectric tests for the screenshot gallery that lists the image frames of one folder. Setup
 * writes four small JPEG frames in scrambled name order plus a non-image file, opens the gallery
 * on that folder and keeps the fragment. The tests check numeric ordering, tap-to-preview,
 * selection through an action mode, sharing as JPEG or PDF, and saving a multi-page PDF whose
 * snackbar opens it. Native graphics mode lets Bitmap.compress write real JPEG data that later
 * steps decode.
 */
package app.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import app.norreren.ScreenshotFragment;
import pelmevia.weblong.R;
import pelmevia.weblong.ui.dashboard.DashboardActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1600dp")
public class GalleryTest {
    /**
     * The activity title is expected to be the last segment of this path.
     */
    private static final String FOLDER = "Burst Screenshots/page - 1700000000000";
    private DashboardActivity activity;
    private ScreenshotGalleryFragment gallery;

    @Before
    public void setUp() throws Exception {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        File folder = new File(activity.getExternalFilesDir(null), FOLDER);
        folder.mkdirs();
        // One 4x3 bitmap, compressed at quality 90, is reused for every frame, so all frames hold
        // the same valid JPEG.
        Bitmap frame = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        // Written out of order so the listing must sort by number: 0, 1, 2, 10 rather than the
        // string order 0, 1, 10, 2.
        for (String name : new String[] {"10.JPG", "2.JPG", "0.JPG", "1.JPG"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // The text file must not appear: the adapter and the grid both hold exactly four frames.
        Files.write(new File(folder, "notes.txt").toPath(), new byte[] {1, 2, 3});
        ScreenshotGalleryFragment.Companion.open(activity, folder.getAbsolutePath());
        idle();
        gallery = (ScreenshotGalleryFragment) current();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /**
     * Child positions match the sorted order, so index 3 is 10.JPG.
     */
    private View cell(int i) {
        return gallery.getBinding().galleryRecyclerView.getChildAt(i);
    }

    private void tap(int i) {
        cell(i).performClick();
        idle();
    }

    private void press(int i) {
        cell(i).performLongClick();
        idle();
    }

    private void action(int id) {
        activity.findViewById(androidx.appcompat.R.id.action_mode_bar).findViewById(id).performClick();
        idle();
    }

    private String title() {
        return gallery.getActionMode() == null ? null : gallery.getActionMode().getTitle().toString();
    }

    private String path(String name) {
        return new File(activity.getExternalFilesDir(null), FOLDER + "/" + name).getAbsolutePath();
    }

    /**
     * Sharing starts a chooser, so the actual send intent is unwrapped from its EXTRA_INTENT
     * extra.
     */
    private Intent shared() {
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void listsFramesInNumberOrderAndTapOpensPreview() {
        assertEquals("page - 1700000000000", activity.getTitle());
        List<String> names = new ArrayList<>();
        // Reads the adapter's row view models, so the order check does not depend on what is laid
        // out.
        for (ViewModel row : gallery.getViewModelGallery().getAdapter().subviews) {
            names.add(((GalleryRowViewModel) row).getFile().getName());
        }
        assertEquals(List.of("0.JPG", "1.JPG", "2.JPG", "10.JPG"), names);
        assertEquals(4, gallery.getBinding().galleryRecyclerView.getChildCount());

        tap(3);
        assertEquals(path("10.JPG"), ((ScreenshotFragment) current()).requireArguments().getString("image_path"));
    }

    @Test
    public void selectionCountsInActionModeAndDismissClears() {
        // A long press starts selection with count 1. Later taps toggle cells and show their
        // overlay instead of opening a preview.
        press(0);
        assertEquals("1", title());
        tap(1);
        assertEquals("2", title());
        assertTrue(current() == gallery);
        assertEquals(View.VISIBLE, cell(1).findViewById(R.id.gallery_selected_overlay).getVisibility());
        tap(1);
        assertEquals("1", title());
        action(R.id.select_all);
        assertEquals("4", title());

        // Finishing the mode hides every overlay, and a tap opens the preview again.
        gallery.getActionMode().finish();
        idle();
        assertNull(gallery.getActionMode());
        assertEquals(View.GONE, cell(0).findViewById(R.id.gallery_selected_overlay).getVisibility());
        tap(0);
        assertEquals(path("0.JPG"), ((ScreenshotFragment) current()).requireArguments().getString("image_path"));
    }

    @Test
    public void sharesOneImageAsJpgAndSeveralAsPdfAndReportsUnreadableImages() throws Exception {
        // One selected frame is shared as a JPEG through a content URI with spaces
        // percent-encoded, and sharing ends the action mode.
        press(2);
        action(R.id.share);
        Intent send = shared();
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("content://pelmevia.weblong.fileprovider/saved/Burst%20Screenshots/"
                + "page%20-%201700000000000/2.JPG"), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertNull(gallery.getActionMode());

        press(0);
        press(1);
        action(R.id.share);
        assertEquals("application/pdf", shared().getType());

        // Overwriting a frame with three bytes makes it undecodable. Saving then reports failure
        // by toast and shows no snackbar.
        Files.write(new File(path("0.JPG")).toPath(), new byte[] {1, 2, 3});
        press(0);
        action(R.id.save_pdf);
        assertEquals(activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertNull(activity.findViewById(com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void savesSelectedFramesAsOnePdfWhoseSnackbarOpensIt() throws Exception {
        press(0);
        action(R.id.select_all);
        action(R.id.save_pdf);
        // The PDF is written to the external "PDF" directory and named after the frame folder.
        File pdf = new File(activity.getExternalFilesDir("PDF"), "page - 1700000000000.pdf");
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-"));
        // Four page references in one page tree, one per selected frame.
        assertTrue(text.contains("/Kids [3 0 R 6 0 R 9 0 R 12 0 R] /Count 4"));
        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.pdf_saved_successfully), message.getText().toString());
        // The snackbar action opens the saved PDF in a viewer through its content URI.
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://pelmevia.weblong.fileprovider/saved/PDF/page%20-%201700000000000.pdf",
                view.getData().toString());
    }
}
