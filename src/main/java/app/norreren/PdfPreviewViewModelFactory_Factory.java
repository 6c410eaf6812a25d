/*
 * Provider that builds a PdfPreviewViewModelFactory from three inner providers. It hands the
 * providers themselves through, not their values, so nothing is fetched until the factory's create
 * runs, and each get call returns a new factory.
 */
package app.norreren;

import android.content.Context;

import pelmevia.weblong.helpers.PdfHelper;

import pelmevia.weblong.helpers.ScreenShotHelper;

import javax.inject.Provider;

public final class PdfPreviewViewModelFactory_Factory implements Provider<PdfPreviewViewModelFactory> {
    public final Provider<Context> contextProvider;
    public final Provider<ScreenShotHelper> screenShotHelperProvider;
    public final Provider<PdfHelper> pdfHelperProvider;

    public PdfPreviewViewModelFactory_Factory(Provider<Context> context, Provider<ScreenShotHelper> screenShotHelper, Provider<PdfHelper> pdfHelper) {
        this.contextProvider = context;
        this.screenShotHelperProvider = screenShotHelper;
        this.pdfHelperProvider = pdfHelper;
    }
    @Override
    public PdfPreviewViewModelFactory get() {
        return new PdfPreviewViewModelFactory(contextProvider, screenShotHelperProvider, pdfHelperProvider);
    }
}
