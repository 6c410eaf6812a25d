package app.browser;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import pelmevia.weblong.widgets.MyWebView;

/**
 * Launches {@link LoadWebPageCoroutine} on the view model for the fragment's web view.
 */
public final class WebPageLoader extends Lambda<Unit> implements Function0<Unit> {
    public final BrowserFragment fragment;

    public WebPageLoader(BrowserFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        // The view model and web view are read when this runs, not at construction, so the
        // fragment's current web view is used.
        WebViewModel viewModel = fragment.getViewModel();
        MyWebView webView = fragment.webView;
        BuildersKt.launch(viewModel, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadWebPageCoroutine(viewModel, webView));
        return Unit.INSTANCE;
    }
}
