package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.gallery.ScreenshotGalleryViewModel;
import databinding.FragmentScreenshotGalleryBinding;
import pelmevia.weblong.BR;
import pelmevia.weblong.R;

/**
 * Puts the view model's image adapter on the grid.
 */
public class FragmentScreenshotGalleryBindingImpl extends FragmentScreenshotGalleryBinding {
    private boolean dirty = true;

    public FragmentScreenshotGalleryBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0, (android.widget.FrameLayout) root, root.findViewById(R.id.gallery_recycler_view));
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == BR.viewModel) {
            setViewModel((ScreenshotGalleryViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ScreenshotGalleryViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            dirty = true;
        }
        notifyPropertyChanged(BR.viewModel);
        requestRebind();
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
        ScreenshotGalleryViewModel viewModel = mViewModel;
        if (changed && viewModel != null && galleryRecyclerView.getAdapter() != viewModel.getAdapter()) {
            galleryRecyclerView.setAdapter(viewModel.getAdapter());
        }
    }
}
