package app.norreren;

import android.content.Context;
import android.widget.Toast;

import pelmevia.weblong.R;

public final class NorreRenTask extends p8.d_2 implements o8.a_2 {
    public final ScreenshotFragment fragment;
    public final PdfPreviewViewModel.PdfPreviewEvent action;
    public NorreRenTask(ScreenshotFragment fragment, PdfPreviewViewModel.PdfPreviewEvent action) {
        super(0);
        this.fragment = fragment;
        this.action = action;
    }
    @Override
    public Object b() {
        try {
            final var path = fragment.getViewModel().pdfHelper
                    .savePdf(((PdfPreviewViewModel.PdfPreviewEvent.SavePdf) action).pdfPath);
            fragment.showPdf(path);
        } catch (Exception e) {
            q7.n_2.r(fragment.TAG, "tag");
            q7.n_2.r(e.toString(), "message");
            final Context context = fragment.j0();
            String errorMessage = fragment.getString(R.string.something_went_wrong);
            q7.n_2.q(errorMessage, "getString(R.string.something_went_wrong)");
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        }
        return f8.j_2.a;
    }
}
