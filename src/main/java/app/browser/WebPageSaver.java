package app.browser;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import pelmevia.weblong.widgets.MyWebView;

/**
 * Launches {@link SaveWebPageCoroutine} on the view model for the fragment's web view.
 */
public final class WebPageSaver extends Lambda<Unit> implements Function0<Unit> {
    public final BrowserFragment fragment;

    public WebPageSaver(BrowserFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Unit invoke() {
        // The view model and web view are read when this runs, not at construction, so the
        // fragment's current web view is used.
        WebViewModel viewModel = fragment.getViewModel();
        MyWebView webView = fragment.webView;
        // Posted to the main thread, so the capture's first events are not sent from inside the
        // dispatch of the event that started it (LiveData would keep only the last of them).
        BuildersKt.launch(viewModel, Dispatchers.getMain(), CoroutineStart.DEFAULT, new SaveWebPageCoroutine(viewModel, webView));
        return Unit.INSTANCE;
    }
}
