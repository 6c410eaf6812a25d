/*
 * Holds the loader overlay's views for data binding: a spinner, a progress bar, a message and a
 * try-again button. Its variable is a LoaderState rather than a ViewModel. The explorer and
 * browser bindings include it, so their invalidateAll and setLifecycleOwner also reach it.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import loader.LoaderState;

/**
 * Binding of layout_loader: shows a LoaderState.
 */
public abstract class LayoutLoaderBinding extends LayoutBinding<LoaderState> {
    public final ProgressBar loaderSpinner;
    /**
     * LoaderState documents that a progress of 0 means no progress bar is shown.
     */
    public final ProgressBar loaderProgressBar;
    public final TextView loaderMessage;
    /**
     * LoaderState.tryAgain is documented as this button's click. It does nothing when no reload
     * listener is set.
     */
    public final Button loaderTryAgain;

    /**
     * LoaderState is a BaseObservable, and its refresh() calls notifyChange after the mode is set.
     */
    @Bindable
    protected LoaderState mViewModel;

    protected LayoutLoaderBinding(Object component, View root, int localFieldCount, ProgressBar loaderSpinner,
                                  ProgressBar loaderProgressBar, TextView loaderMessage, Button loaderTryAgain) {
        super(component, root, localFieldCount);
        this.loaderSpinner = loaderSpinner;
        this.loaderProgressBar = loaderProgressBar;
        this.loaderMessage = loaderMessage;
        this.loaderTryAgain = loaderTryAgain;
    }

    public abstract void setViewModel(@Nullable LoaderState viewModel);

    @Nullable
    public LoaderState getViewModel() {
        return mViewModel;
    }
}
