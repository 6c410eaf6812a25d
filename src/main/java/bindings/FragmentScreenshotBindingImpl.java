package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.norreren.PdfPreviewViewModel;
import databinding.FragmentScreenshotBinding;
import pelmevia.weblong.BR;
import pelmevia.weblong.R;

/**
 * Shows the view model's image.
 */
public class FragmentScreenshotBindingImpl extends FragmentScreenshotBinding {
    /** Larger images are shown subsampled (a long screenshot can be far taller than the screen). */
    private static final long MAX_PIXELS = 16_000_000L;
    private boolean dirty = true;

    public FragmentScreenshotBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0, root.findViewById(R.id.screenshot_image), root.findViewById(R.id.ad_container));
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
            setViewModel((PdfPreviewViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(PdfPreviewViewModel viewModel) {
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
        PdfPreviewViewModel viewModel = mViewModel;
        if (changed) {
            ImageBindings.setImagePath(screenshotImage, viewModel == null ? null : viewModel.imagePath, MAX_PIXELS);
        }
    }
}
