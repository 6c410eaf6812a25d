/*
 * Holds the gallery screen's views for data binding: an outer FrameLayout and the RecyclerView
 * that shows the images, tied to a ScreenshotGalleryViewModel.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.ScreenshotGalleryViewModel;

/**
 * Binding of fragment_screenshot_gallery: the grid of a folder's images.
 */
public abstract class FragmentScreenshotGalleryBinding extends LayoutBinding<ScreenshotGalleryViewModel> {
    public final FrameLayout fragmentScreenshotGalleryParentLt;
    public final RecyclerView galleryRecyclerView;

    @Bindable
    protected ScreenshotGalleryViewModel mViewModel;

    /**
     * The two views have different types, so passing them in the wrong order does not compile.
     * There is no loader here, so nothing else is registered.
     */
    protected FragmentScreenshotGalleryBinding(Object component, View root, int localFieldCount,
                                               FrameLayout fragmentScreenshotGalleryParentLt,
                                               RecyclerView galleryRecyclerView) {
        super(component, root, localFieldCount);
        this.fragmentScreenshotGalleryParentLt = fragmentScreenshotGalleryParentLt;
        this.galleryRecyclerView = galleryRecyclerView;
    }

    /**
     * Also reached through setVariable(BR.viewModel, …). An object of another type throws
     * ClassCastException.
     */
    public abstract void setViewModel(@Nullable ScreenshotGalleryViewModel viewModel);

    @Nullable
    public ScreenshotGalleryViewModel getViewModel() {
        return mViewModel;
    }
}
