/*
 * Binds the shared loader view to a LoaderState. It observes three sources under local ids 0 to 2:
 * the state, its message field and its progress LiveData. On every pass it recomputes all views
 * from the mode, message and progress, whichever flag is dirty. A null state counts as Hidden,
 * which hides the whole root.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.lifecycle.LiveData;

import databinding.LayoutLoaderBinding;
import loader.LoaderHelper;
import loader.LoaderState;
import pelmevia.weblong.R;

/**
 * Shows the loader's mode (root hidden, spinner, progress bar, try-again button), message and
 * progress; the try-again button calls the state's reload listener.
 */
public class LayoutLoaderBindingImpl extends LayoutLoaderBinding {
    public LayoutLoaderBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 3, root.findViewById(R.id.loader_spinner), root.findViewById(R.id.loader_progress_bar),
                root.findViewById(R.id.loader_message), root.findViewById(R.id.loader_try_again));
        root.setTag(null);
        setRootTag(root);
        loaderTryAgain.setOnClickListener(v -> {
            // Reads the state at click time, so a later setViewModel is honoured, and a click with
            // no state does nothing.
            LoaderState state = mViewModel;
            if (state != null) {
                state.tryAgain();
            }
        });
        invalidateAll();
    }

    @Override
    public void setViewModel(LoaderState viewModel) {
        mViewModel = viewModel;
        rebindViewModel(ALL_DIRTY);
    }

    @Override
    protected void executeBindings() {
        // The flags are cleared but not inspected, because every view is refreshed on each pass.
        takeDirtyFlags();
        LoaderState state = mViewModel;
        ObservableField<String> message = state == null ? null : state.message;
        LiveData<Integer> progress = state == null ? null : state.progress;
        updateRegistration(0, state);
        updateRegistration(1, message);
        updateLiveDataRegistration(2, progress);
        LoaderHelper.Mode mode = state == null ? LoaderHelper.Mode.Hidden : state.getMode();
        Integer progressValue = progress == null ? null : progress.getValue();
        // A missing progress value counts as 0, which keeps the progress bar hidden even while
        // loading.
        int percent = progressValue == null ? 0 : progressValue;

        getRoot().setVisibility(mode == LoaderHelper.Mode.Hidden ? View.GONE : View.VISIBLE);
        loaderSpinner.setVisibility(mode == LoaderHelper.Mode.Loading ? View.VISIBLE : View.GONE);
        // Example: Loading at 0 shows only the spinner, while Loading at 40 shows the spinner and
        // the bar at 40.
        loaderProgressBar.setVisibility(mode == LoaderHelper.Mode.Loading && percent > 0 ? View.VISIBLE : View.GONE);
        loaderProgressBar.setProgress(percent);
        loaderMessage.setText(message == null ? null : message.get());
        loaderTryAgain.setVisibility(mode == LoaderHelper.Mode.TryAgain ? View.VISIBLE : View.GONE);
    }
}
