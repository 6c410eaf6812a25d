package bindings;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.gallery.GalleryRowViewModel;
import databinding.RowGalleryBinding;
import pelmevia.weblong.R;

/**
 * Shows a gallery image (subsampled) and its selection; a tap goes to the row's owner as a click,
 * a long press toggles the selection.
 */
public class RowGalleryBindingImpl extends RowGalleryBinding {
    /**
     * Thumbnails are limited to 500,000 pixels, far below the full screenshot view's limit.
     */
    private static final long MAX_PIXELS = 500_000L;
    /** The image now shown, so a selection change does not decode it again. */
    private String shownPath;

    public RowGalleryBindingImpl(DataBindingComponent component, View root) {
        super(component, root, 1, root.findViewById(R.id.gallery_image), root.findViewById(R.id.gallery_selected_overlay));
        root.setTag(null);
        setRootTag(root);
        root.setOnClickListener(v -> {
            GalleryRowViewModel row = mViewModel;
            if (row != null) {
                row.getOwner().onRowClick(row);
            }
        });
        // Returning true consumes the long press, so no click follows it.
        root.setOnLongClickListener(v -> {
            GalleryRowViewModel row = mViewModel;
            if (row != null) {
                row.getOwner().toggleSelection(row);
            }
            return true;
        });
        invalidateAll();
    }

    @Override
    public void setViewModel(GalleryRowViewModel viewModel) {
        mViewModel = viewModel;
        rebindViewModel(ALL_DIRTY);
    }

    @Override
    protected void executeBindings() {
        takeDirtyFlags();
        GalleryRowViewModel row = mViewModel;
        // Only the selection is observed; a different file is shown only after setViewModel or
        // invalidateAll.
        updateRegistration(0, row == null ? null : row.getSelected());
        String path = row == null ? null : row.getFile().getAbsolutePath();
        // The image is decoded only when the path differs from the one shown, including a change
        // to or from null.
        if (path == null ? shownPath != null : !path.equals(shownPath)) {
            ImageBindings.setImagePath(galleryImage, path, MAX_PIXELS);
            shownPath = path;
        }
        gallerySelectedOverlay.setVisibility(row != null && row.getSelected().get() ? View.VISIBLE : View.GONE);
    }
}
