/*
 * A no-argument Kotlin function object, written in Java by extending Lambda with arity 0. It holds
 * the fragment and the stitched image's path until the snackbar's action runs.
 */
package app.browser;

import app.norreren.ScreenshotFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import pelmevia.weblong.ui.BaseActivity;

/**
 * The Open action of the long screenshot's snackbar: shows the stitched image in
 * ScreenshotFragment.
 */
public final class CaptureSnackbarAction extends Lambda<Unit> implements Function0<Unit> {
    public final BrowserFragment fragment;
    public final String path;

    public CaptureSnackbarAction(BrowserFragment fragment, String path) {
        super(0);
        this.fragment = fragment;
        this.path = path;
    }

    @Override
    public Unit invoke() {
        // The activity is looked up when the action runs. requireActivity throws if the fragment
        // is detached by then.
        ScreenshotFragment.Companion.show((BaseActivity) fragment.requireActivity(), path);
        return Unit.INSTANCE;
    }
}
