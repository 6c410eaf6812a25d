package app.browser;

import f8.j_2;

import pelmevia.weblong.widgets.MyWebView;

import o8.a_2;

import p8.d_2;

/**
 * Launches {@link LoadWebPageCoroutine} on the view model for the fragment's web view.
 */
public final class WebPageLoader extends d_2 implements a_2 {
    public final BrowserFragment fragment;

    public WebPageLoader(BrowserFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public Object b() {
        // The view model and web view are read when this runs, not at construction, so the
        // fragment's current web view is used.
        WebViewModel viewModel = fragment.getViewModel();
        MyWebView webView = fragment.webView;
        a1.a_2.M(viewModel, null, 0, new LoadWebPageCoroutine(viewModel, webView, null), 3, null);
        return j_2.a;
    }
}
