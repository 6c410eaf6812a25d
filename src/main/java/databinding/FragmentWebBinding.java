/*
 * Holds the browser screen's views for data binding and ties them to a WebViewModel. The views are
 * the address bar with its SearchView and go button, a progress bar, a container holding the
 * custom MyWebView, the included loader's binding, and a toolbar with navigation buttons and a
 * page-actions row. Only the loader is registered with the base class, so invalidateAll,
 * hasPendingBindings and setLifecycleOwner reach it and no other binding.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.databinding.Bindable;

import app.browser.WebViewModel;
import pelmevia.weblong.widgets.MyWebView;

/**
 * Binding of fragment_web: the address bar, the page's progress, the web view with the loader
 * over it, and the toolbar of page actions.
 */
public abstract class FragmentWebBinding extends LayoutBinding<WebViewModel> {
    public final LinearLayout addressBarLayout;
    public final SearchView searchView;
    public final ImageButton btnGo;
    public final ProgressBar progressBar;
    public final FrameLayout webViewContainer;
    /**
     * This is the app's own WebView subclass, held inside webViewContainer.
     */
    public final MyWebView webView;
    /**
     * Bound to a LoaderState, not to the WebViewModel. It is kept apart from the explorer's loader
     * binding.
     */
    public final LayoutLoaderBinding loader;
    public final LinearLayout browserToolbar;
    public final ImageButton btnBack;
    public final ImageButton btnForward;
    public final ImageButton btnReload;
    public final ImageButton btnStop;
    public final LinearLayout pageActions;
    public final ImageButton btnBookmark;
    public final ImageButton btnRemoveBookmark;
    public final ImageButton btnSingleScreenshot;
    public final ImageButton btnLongScreenshot;
    public final ImageButton btnExpand;

    @Bindable
    protected WebViewModel mViewModel;

    /**
     * Many arguments share the type ImageButton or LinearLayout. Swapping two of them still
     * compiles but binds the wrong view to a field, so the order must follow the field list.
     */
    protected FragmentWebBinding(Object component, View root, int localFieldCount,
                                 LinearLayout addressBarLayout, SearchView searchView, ImageButton btnGo,
                                 ProgressBar progressBar, FrameLayout webViewContainer, MyWebView webView,
                                 LayoutLoaderBinding loader, LinearLayout browserToolbar, ImageButton btnBack,
                                 ImageButton btnForward, ImageButton btnReload, ImageButton btnStop,
                                 LinearLayout pageActions, ImageButton btnBookmark, ImageButton btnRemoveBookmark,
                                 ImageButton btnSingleScreenshot, ImageButton btnLongScreenshot,
                                 ImageButton btnExpand) {
        super(component, root, localFieldCount);
        this.addressBarLayout = addressBarLayout;
        this.searchView = searchView;
        this.btnGo = btnGo;
        this.progressBar = progressBar;
        this.webViewContainer = webViewContainer;
        this.webView = webView;
        this.loader = loader;
        // Makes the loader the included binding, so invalidating this binding also invalidates the
        // loader. A pending rebind of the loader also counts as pending here.
        setContainedBinding(loader);
        this.browserToolbar = browserToolbar;
        this.btnBack = btnBack;
        this.btnForward = btnForward;
        this.btnReload = btnReload;
        this.btnStop = btnStop;
        this.pageActions = pageActions;
        this.btnBookmark = btnBookmark;
        this.btnRemoveBookmark = btnRemoveBookmark;
        this.btnSingleScreenshot = btnSingleScreenshot;
        this.btnLongScreenshot = btnLongScreenshot;
        this.btnExpand = btnExpand;
    }

    /**
     * A wrong type passed via setVariable throws ClassCastException.
     */
    public abstract void setViewModel(@Nullable WebViewModel viewModel);

    @Nullable
    public WebViewModel getViewModel() {
        return mViewModel;
    }
}
