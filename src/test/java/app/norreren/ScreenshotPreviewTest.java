/*
 * Drives the screenshot preview screen inside a real dashboard activity under Robolectric, with
 * native graphics so that JPEG encoding and decoding produce real pixels. setUp writes a 60×80 red
 * JPEG, and each test opens it through the fragment's show entry point. The tests then work the
 * options menu and the share dialog, and inspect toasts, snackbars, written files and the intents
 * the activity started. The helpers idle, show, menu and sent wrap the main-looper advancing that
 * UI steps need before their results can be read. The cases are a good image, an undecodable
 * image, and the PDF save, open and share path.
 */
package app.norreren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pelmevia.weblong.R;
import pelmevia.weblong.ui.dashboard.DashboardActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotPreviewTest {
    /**
     * Recreated for each test by setUp, so no activity state carries over between tests.
     */
    private DashboardActivity activity;
    private File image;

    @Before
    public void setUp() throws Exception {
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        activity = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The upper-case extension is kept on purpose, because the title and content URI
        // assertions expect it unchanged.
        image = new File(activity.getExternalFilesDir(null), "Single Screenshots/page.JPG");
        image.getParentFile().mkdirs();
        // Width and height differ so a swapped orientation would fail the checks, and the PDF
        // MediaBox is expected to be exactly 0 0 60 80.
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private static void idle() {
        // Advances Robolectric's virtual clock by 300 ms, so posted and short-delayed main-thread
        // work runs without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private ScreenshotFragment show() {
        // show replaces whatever sits in content_frame, so the preview is read back from there
        // after idling.
        ScreenshotFragment.Companion.show(activity, image.getAbsolutePath());
        idle();
        return (ScreenshotFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private void menu(int id) {
        // Simulates choosing an options-menu item, and the idle lets its handler and any dialog it
        // opens settle.
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    private Intent sent() {
        // Shares go through a chooser, so the real send intent is the one wrapped as EXTRA_INTENT
        // inside the started chooser intent.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void showsImageAndSharesItAsImage() throws Exception {
        ScreenshotFragment fragment = show();
        // The title is the file name, extension included.
        assertEquals("page.JPG", activity.getTitle());
        Bitmap shown = ((BitmapDrawable) ((ImageView) fragment.requireView().findViewById(R.id.screenshot_image))
                .getDrawable()).getBitmap();
        // The decoded size matches the written bitmap, so the full-resolution image is what is
        // displayed.
        assertEquals(60, shown.getWidth());
        assertEquals(80, shown.getHeight());

        menu(R.id.share);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Item 0 is image and item 1 is PDF, and the later tests click position 1 for PDF relying
        // on this order.
        assertEquals(activity.getString(R.string.share_as_image), dialog.getListView().getAdapter().getItem(0));
        assertEquals(activity.getString(R.string.share_as_pdf), dialog.getListView().getAdapter().getItem(1));
        dialog.getListView().performItemClick(null, 0, 0);
        idle();
        Intent send = sent();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The external files directory maps to the provider's saved segment, and the space in the
        // folder name appears percent-encoded.
        assertEquals(Uri.parse("content://pelmevia.weblong.fileprovider/saved/Single%20Screenshots/page.JPG"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Without the read grant, the receiving app could not open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void pdfOfUnreadableImageShowsError() throws Exception {
        // Three arbitrary bytes are not a decodable image, so both PDF paths must fail.
        Files.write(image.toPath(), new byte[] {1, 2, 3});
        show();
        menu(R.id.save_pdf);
        // A failure shows only the generic toast: no success snackbar appears and no PDF file is
        // left behind.
        assertEquals(activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertNull(activity.findViewById(com.google.android.material.R.id.snackbar_text));
        assertFalse(new File(activity.getExternalFilesDir(null), "PDF/page.pdf").exists());

        // Reset so the next check sees a toast from the share attempt, not the one left over from
        // the save attempt.
        ShadowToast.reset();
        menu(R.id.share);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals(activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        // A failed PDF share must not start the chooser.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void savePdfWritesOnePagePdfWhoseSnackbarOpensItAndSharesIt() throws Exception {
        show();
        menu(R.id.save_pdf);
        // The PDF goes to a PDF folder under the image's base name with a lower-case pdf
        // extension.
        File pdf = new File(activity.getExternalFilesDir(null), "PDF/page.pdf");
        // ISO-8859-1 maps each byte to one char, so binary JPEG data can be searched inside the
        // PDF text without decoding errors.
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-"));
        // A single page, referenced as object 3, with a page count of 1.
        assertTrue(text.contains("/Type /Pages /Kids [3 0 R] /Count 1"));
        assertTrue(text.contains("/MediaBox [0 0 60 80]"));
        // The original JPEG bytes must appear unchanged inside the PDF, not a re-encoded image.
        assertTrue(text.contains(new String(Files.readAllBytes(image.toPath()), StandardCharsets.ISO_8859_1)));
        // The file must end with the end-of-file marker followed by a newline.
        assertTrue(text.endsWith("%%EOF\n"));

        TextView message = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.pdf_saved_successfully), message.getText().toString());
        TextView open = activity.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals(activity.getString(R.string.txt_open), open.getText().toString());
        // The snackbar's Open action must start a view intent for the same PDF through the
        // provider.
        open.performClick();
        idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(PDF_URI, view.getData());

        // Sharing as PDF after the save must send the same content URI that the view intent used.
        menu(R.id.share);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        idle();
        Intent send = sent();
        assertEquals("application/pdf", send.getType());
        assertEquals(PDF_URI, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static final Uri PDF_URI = Uri.parse("content://pelmevia.weblong.fileprovider/saved/PDF/page.pdf");
}
