/*
 * Holds the explorer screen's views for data binding: the file list, a frame for the ad banner,
 * and the binding of the included loader overlay. The loader is registered with the base class so
 * that this binding's invalidation, pending check and lifecycle owner carry over to it.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;

import app.explorer.ExplorerViewModel;

/**
 * Binding of fragment_explorer: the file list, the loader and the ad banner's place.
 */
public abstract class FragmentExplorerBinding extends LayoutBinding<ExplorerViewModel> {
    public final FrameLayout adLayout;
    public final RecyclerView fileRecyclerView;
    /**
     * This is a binding of its own, bound to a LoaderState rather than to the ExplorerViewModel.
     */
    public final LayoutLoaderBinding loader;

    @Bindable
    protected ExplorerViewModel mViewModel;

    protected FragmentExplorerBinding(Object component, View root, int localFieldCount, FrameLayout adLayout,
                                      RecyclerView fileRecyclerView, LayoutLoaderBinding loader) {
        super(component, root, localFieldCount);
        this.adLayout = adLayout;
        this.fileRecyclerView = fileRecyclerView;
        this.loader = loader;
        // Records the loader as the included binding. After this, invalidateAll,
        // hasPendingBindings and setLifecycleOwner on this binding also reach the loader.
        setContainedBinding(loader);
    }

    public abstract void setViewModel(@Nullable ExplorerViewModel viewModel);

    @Nullable
    public ExplorerViewModel getViewModel() {
        return mViewModel;
    }
}
