package app.norreren;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import pelmevia.weblong.helpers.PdfHelper;

import pelmevia.weblong.helpers.ScreenShotHelper;

public final class PdfPreviewViewModelFactory implements l9.a_2 {
    public final e8.a_2<Context> contextProvider;
    public final e8.a_2<ScreenShotHelper> screenShotHelperProvider;
    public final e8.a_2<PdfHelper> pdfHelperProvider;
    public PdfPreviewViewModelFactory(e8.a_2<Context> context, e8.a_2<ScreenShotHelper> screenShotHelper, e8.a_2<PdfHelper> pdfHelper) {
        this.contextProvider = context;
        this.screenShotHelperProvider = screenShotHelper;
        this.pdfHelperProvider = pdfHelper;
    }
    @Override
    public ViewModel a(SavedStateHandle savedStateHandle) {
        return new PdfPreviewViewModel(contextProvider.get(), screenShotHelperProvider.get(), pdfHelperProvider.get(), savedStateHandle);
    }
}
