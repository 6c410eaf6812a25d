/*
 * Holds one gallery cell's views for data binding: the image and a plain View used as a selection
 * overlay, tied to a GalleryRowViewModel.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import app.gallery.GalleryRowViewModel;

/**
 * Binding of row_gallery: one image of the gallery.
 */
public abstract class RowGalleryBinding extends LayoutBinding<GalleryRowViewModel> {
    public final ImageView galleryImage;
    public final View gallerySelectedOverlay;

    @Bindable
    protected GalleryRowViewModel mViewModel;

    protected RowGalleryBinding(Object component, View root, int localFieldCount, ImageView galleryImage,
                                View gallerySelectedOverlay) {
        super(component, root, localFieldCount);
        this.galleryImage = galleryImage;
        this.gallerySelectedOverlay = gallerySelectedOverlay;
    }

    /**
     * Also reached through setVariable with BR.viewModel. An object of another type throws
     * ClassCastException.
     */
    public abstract void setViewModel(@Nullable GalleryRowViewModel viewModel);

    @Nullable
    public GalleryRowViewModel getViewModel() {
        return mViewModel;
    }
}
