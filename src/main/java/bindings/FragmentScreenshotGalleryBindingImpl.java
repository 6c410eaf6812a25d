/*
 * Binds the screenshot gallery: the root is the FrameLayout itself, and each pass with a dirty
 * flag puts the view model's adapter on the grid unless it is already attached.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.gallery.ScreenshotGalleryViewModel;
import databinding.FragmentScreenshotGalleryBinding;
import pelmevia.weblong.R;

/**
 * Puts the view model's image adapter on the grid.
 */
public class FragmentScreenshotGalleryBindingImpl extends FragmentScreenshotGalleryBinding {
    public FragmentScreenshotGalleryBindingImpl(DataBindingComponent component, View root) {
        // The root view is cast to FrameLayout, so the layout's root must be one or construction
        // throws ClassCastException.
        super(component, root, 0, (android.widget.FrameLayout) root, root.findViewById(R.id.gallery_recycler_view));
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(ScreenshotGalleryViewModel viewModel) {
        mViewModel = viewModel;
        rebindViewModel(ALL_DIRTY);
    }

    @Override
    protected void executeBindings() {
        boolean changed = takeDirtyFlags() != 0;
        ScreenshotGalleryViewModel viewModel = mViewModel;
        // With a null view model nothing is set, so the grid keeps whatever adapter it last had.
        if (changed && viewModel != null && galleryRecyclerView.getAdapter() != viewModel.getAdapter()) {
            galleryRecyclerView.setAdapter(viewModel.getAdapter());
        }
    }
}
