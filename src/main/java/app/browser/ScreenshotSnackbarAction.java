/*
 * A zero-arity Kotlin function object built in Java. It keeps the browser fragment and its
 * ShowScreenshot event, and on invoke opens the event's imagePath.
 */
package app.browser;

import app.norreren.ScreenshotFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import pelmevia.weblong.ui.BaseActivity;

/**
 * The Open action of the single screenshot's snackbar: shows the saved image in ScreenshotFragment.
 */
public final class ScreenshotSnackbarAction extends Lambda<Unit> implements Function0<Unit> {
    public final BrowserFragment fragment;
    public final WebViewModel.Event.ShowScreenshot event;

    public ScreenshotSnackbarAction(BrowserFragment fragment, WebViewModel.Event.ShowScreenshot event) {
        super(0);
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public Unit invoke() {
        // The activity is fetched at click time, not at construction. requireActivity throws if
        // the fragment is no longer attached.
        ScreenshotFragment.Companion.show((BaseActivity) fragment.requireActivity(), event.imagePath);
        return Unit.INSTANCE;
    }
}
