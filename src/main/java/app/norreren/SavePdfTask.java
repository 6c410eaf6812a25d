/*
 * No-argument callback that saves a PDF for a fragment and then shows it, falling back to a short
 * error toast when anything fails. invoke asks the fragment's view model's PdfHelper to save the
 * event's path and passes the returned path to the fragment's showPdf, and any exception from
 * either step goes to the catch block.
 */
package app.norreren;

import android.content.Context;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import pelmevia.weblong.R;

public final class SavePdfTask extends Lambda<Unit> implements Function0<Unit> {
    public final ScreenshotFragment fragment;
    public final PdfPreviewViewModel.PdfPreviewEvent action;
    public SavePdfTask(ScreenshotFragment fragment, PdfPreviewViewModel.PdfPreviewEvent action) {
        super(0);
        this.fragment = fragment;
        this.action = action;
    }
    @Override
    public Unit invoke() {
        try {
            final var path = fragment.getViewModel().pdfHelper
                    .savePdf(((PdfPreviewViewModel.PdfPreviewEvent.SavePdf) action).pdfPath);
            fragment.showPdf(path);
        } catch (Exception e) {
            Intrinsics.checkNotNullParameter(fragment.TAG, "tag");
            Intrinsics.checkNotNullParameter(e.toString(), "message");
            final Context context = fragment.requireContext();
            String errorMessage = fragment.getString(R.string.something_went_wrong);
            Intrinsics.checkNotNullExpressionValue(errorMessage, "getString(R.string.something_went_wrong)");
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        }
        // Returns Unit whether saving succeeded or the toast was shown.
        return Unit.INSTANCE;
    }
}
