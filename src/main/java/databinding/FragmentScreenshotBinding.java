/*
 * Holds the screenshot preview's views for data binding: an image view and a frame for the ad
 * banner, tied to a PdfPreviewViewModel.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import app.norreren.PdfPreviewViewModel;

/**
 * Binding of fragment_screenshot: the screenshot and the ad banner's place.
 */
public abstract class FragmentScreenshotBinding extends LayoutBinding<PdfPreviewViewModel> {
    public final ImageView screenshotImage;
    public final FrameLayout adContainer;

    @Bindable
    protected PdfPreviewViewModel mViewModel;

    /**
     * There is no included binding here, so hasPendingBindings looks only at this binding's own
     * dirty flags.
     */
    protected FragmentScreenshotBinding(Object component, View root, int localFieldCount, ImageView screenshotImage,
                                        FrameLayout adContainer) {
        super(component, root, localFieldCount);
        this.screenshotImage = screenshotImage;
        this.adContainer = adContainer;
    }

    public abstract void setViewModel(@Nullable PdfPreviewViewModel viewModel);

    @Nullable
    public PdfPreviewViewModel getViewModel() {
        return mViewModel;
    }
}
