/*
 * Binds the screenshot screen. Whenever any dirty flag is set, it decodes the view model's image
 * file into the image view through ImageBindings, subsampled to stay within MAX_PIXELS.
 */
package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.norreren.PdfPreviewViewModel;
import databinding.FragmentScreenshotBinding;
import pelmevia.weblong.R;

/**
 * Shows the view model's image.
 */
public class FragmentScreenshotBindingImpl extends FragmentScreenshotBinding {
    /** Larger images are shown subsampled (a long screenshot can be far taller than the screen). */
    private static final long MAX_PIXELS = 16_000_000L;

    public FragmentScreenshotBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 0, root.findViewById(R.id.screenshot_image), root.findViewById(R.id.ad_container));
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setViewModel(PdfPreviewViewModel viewModel) {
        mViewModel = viewModel;
        rebindViewModel(ALL_DIRTY);
    }

    @Override
    protected void executeBindings() {
        boolean changed = takeDirtyFlags() != 0;
        PdfPreviewViewModel viewModel = mViewModel;
        if (changed) {
            // A null view model passes a null path, which clears the image. Example: a 1080 by
            // 20000 image has 21.6 million pixels, above 16 million, so it is decoded at sample
            // size 2, about 5.4 million pixels.
            ImageBindings.setImagePath(screenshotImage, viewModel == null ? null : viewModel.imagePath, MAX_PIXELS);
        }
    }
}
