package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import app.explorer.ExplorerViewModel;
import databinding.FragmentExplorerBinding;
import pelmevia.weblong.BR;
import pelmevia.weblong.R;

/**
 * Puts the view model's file adapter on the list and its loader state on the included loader.
 */
public class FragmentExplorerBindingImpl extends FragmentExplorerBinding {
    private boolean dirty = true;

    public FragmentExplorerBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0, root.findViewById(R.id.ad_layout), root.findViewById(R.id.file_recycler_view),
                new LayoutLoaderBindingImpl(component, root.findViewById(R.id.loader)));
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        loader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirty) {
                return true;
            }
        }
        return loader.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.viewModel) {
            setViewModel((ExplorerViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ExplorerViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            dirty = true;
        }
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        loader.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        boolean changed;
        synchronized (this) {
            changed = dirty;
            dirty = false;
        }
        ExplorerViewModel viewModel = mViewModel;
        if (changed && viewModel != null) {
            if (fileRecyclerView.getAdapter() != viewModel.adapter) {
                fileRecyclerView.setAdapter(viewModel.adapter);
            }
            loader.setViewModel(viewModel.loader.state);
        }
        executeBindingsOn(loader);
    }
}
