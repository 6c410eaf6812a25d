/*
 * Binds the explorer layout to an ExplorerViewModel. After any dirty flag, the file list gets the
 * view model's adapter and a nested loader binding gets the view model's loader state. Every pass
 * then runs the nested binding, even when nothing here changed.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.explorer.ExplorerViewModel;
import databinding.FragmentExplorerBinding;
import pelmevia.weblong.R;

/**
 * Puts the view model's file adapter on the list and its loader state on the included loader.
 */
public class FragmentExplorerBindingImpl extends FragmentExplorerBinding {
    public FragmentExplorerBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0, root.findViewById(R.id.ad_layout), root.findViewById(R.id.file_recycler_view),
                new LayoutLoaderBindingImpl(component, root.findViewById(R.id.loader)));
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(ExplorerViewModel viewModel) {
        mViewModel = viewModel;
        rebindViewModel(ALL_DIRTY);
    }

    @Override
    protected void executeBindings() {
        boolean changed = takeDirtyFlags() != 0;
        ExplorerViewModel viewModel = mViewModel;
        if (changed && viewModel != null) {
            // Compared by identity, so a rebind with the adapter already attached skips
            // setAdapter.
            if (fileRecyclerView.getAdapter() != viewModel.adapter) {
                fileRecyclerView.setAdapter(viewModel.adapter);
            }
            // Only reached with a non-null view model, so clearing the view model leaves the
            // loader on its last state.
            loader.setViewModel(viewModel.loader.state);
        }
        // Runs the nested loader's pending bindings on every pass, whether or not this binding had
        // dirty flags or a view model.
        executeBindingsOn(loader);
    }
}
