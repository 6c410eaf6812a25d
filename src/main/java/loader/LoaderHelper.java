package loader;

import android.content.Context;

/**
 * Drives the loader overlay (layout_loader) that the screens share: loading with a message and
 * progress, an empty state, an error with try-again, or hidden.
 */
public final class LoaderHelper {

    /** What the loader shows. */
    public enum Mode {
        Hidden,
        Loading,
        Empty,
        TryAgain
    }

    public final Context context;
    /**
     * One state per helper, so screens that share a helper also share what the overlay shows.
     */
    public final LoaderState state = new LoaderState();

    public LoaderHelper(Context context) {
        this.context = context;
    }

    /** Shows the spinner with the message; the progress starts again at 0. */
    public void showLoading(String message) {
        state.message.set(message);
        // LiveData.setValue must run on the main thread; called elsewhere, it throws.
        state.progress.setValue(0);
        show(Mode.Loading);
    }

    /** Shows the message with a try-again button that calls the state's reload listener. */
    public void showError(String message) {
        // Progress is left as it was; only showLoading resets it to 0.
        state.message.set(message);
        show(Mode.TryAgain);
    }

    /** Shows the message alone, for a screen with nothing to list. */
    public void showEmpty(String message) {
        state.message.set(message);
        show(Mode.Empty);
    }

    public void hide() {
        show(Mode.Hidden);
    }

    private void show(Mode mode) {
        // Mode first, then refresh: refresh only notifies, and the bound layout reads the mode
        // when notified.
        state.setMode(mode);
        state.refresh();
    }
}
