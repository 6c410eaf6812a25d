/*
 * Creates PdfPreviewViewModel instances through the ViewModelCreator interface. It keeps providers
 * rather than values, and each create call fetches the context and both helpers from them and
 * pairs them with the saved state it is given.
 */
package app.norreren;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import pelmevia.weblong.helpers.PdfHelper;

import pelmevia.weblong.helpers.ScreenShotHelper;

import javax.inject.Provider;

import viewmodel.ViewModelCreator;

public final class PdfPreviewViewModelFactory implements ViewModelCreator<PdfPreviewViewModel> {
    public final Provider<Context> contextProvider;
    public final Provider<ScreenShotHelper> screenShotHelperProvider;
    public final Provider<PdfHelper> pdfHelperProvider;
    public PdfPreviewViewModelFactory(Provider<Context> context, Provider<ScreenShotHelper> screenShotHelper, Provider<PdfHelper> pdfHelper) {
        this.contextProvider = context;
        this.screenShotHelperProvider = screenShotHelper;
        this.pdfHelperProvider = pdfHelper;
    }
    @Override
    public PdfPreviewViewModel create(SavedStateHandle savedStateHandle) {
        // Every call asks each provider again, so whether view models share helper instances
        // depends on what the providers return.
        return new PdfPreviewViewModel(contextProvider.get(), screenShotHelperProvider.get(), pdfHelperProvider.get(), savedStateHandle);
    }
}
