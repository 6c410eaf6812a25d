/*
 * Builds a dialog that offers two ways to share a screenshot and passes the user's choice to
 * ScreenshotActions. The dialog is created once in the constructor and shown on demand.
 */
package dialogs;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import listeners.ScreenshotActions;
import pelmevia.weblong.R;

/**
 * Asks how to share a screenshot: as the image or as a PDF.
 */
public final class ShareDialog {
    public final AlertDialog dialog;

    public ShareDialog(Activity activity, ScreenshotActions actions) {
        // The order of this array fixes the indexes: 0 is the image and 1 is the PDF.
        String[] items = {activity.getString(R.string.share_as_image), activity.getString(R.string.share_as_pdf)};
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.share_via)
                .setItems(items, (d, which) -> {
                    // Index 0 shares the image. Any other index shares the PDF.
                    if (which == 0) {
                        actions.shareImage();
                    } else {
                        actions.sharePdf();
                    }
                })
                .create();
    }

    /**
     * Reuses the one AlertDialog made in the constructor.
     */
    public void show() {
        dialog.show();
    }
}
