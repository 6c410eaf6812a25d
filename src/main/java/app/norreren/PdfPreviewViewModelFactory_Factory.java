package app.norreren;

import android.content.Context;

import pelmevia.weblong.helpers.PdfHelper;

import pelmevia.weblong.helpers.ScreenShotHelper;

public final class PdfPreviewViewModelFactory_Factory implements e8.a_2 {
    public final e8.a_2<Context> contextProvider;
    public final e8.a_2<ScreenShotHelper> screenShotHelperProvider;
    public final e8.a_2<PdfHelper> pdfHelperProvider;

    public PdfPreviewViewModelFactory_Factory(e8.a_2<Context> context, e8.a_2<ScreenShotHelper> screenShotHelper, e8.a_2<PdfHelper> pdfHelper) {
        this.contextProvider = context;
        this.screenShotHelperProvider = screenShotHelper;
        this.pdfHelperProvider = pdfHelper;
    }
    @Override
    public Object get() {
        // Each get builds a new factory sharing the same three providers; they are passed through,
        // not resolved, so no value is fetched yet.
        return new PdfPreviewViewModelFactory(contextProvider, screenShotHelperProvider, pdfHelperProvider);
    }
}
