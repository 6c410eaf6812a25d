/*
 * Holds one file row's views for data binding: an icon, a name, a size and a date, tied to a
 * FileRowViewModel.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import app.files.FileRowViewModel;

/**
 * Binding of row_file_item: one entry of the explorer's list.
 */
public abstract class RowFileItemBinding extends LayoutBinding<FileRowViewModel> {
    public final ImageView fileIcon;
    public final TextView fileName;
    public final TextView fileSize;
    public final TextView fileDate;

    @Bindable
    protected FileRowViewModel mViewModel;

    /**
     * The three TextViews share one type, so their argument order must match the fields. Otherwise
     * the name, size and date appear in each other's places.
     */
    protected RowFileItemBinding(Object component, View root, int localFieldCount, ImageView fileIcon,
                                 TextView fileName, TextView fileSize, TextView fileDate) {
        super(component, root, localFieldCount);
        this.fileIcon = fileIcon;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.fileDate = fileDate;
    }

    public abstract void setViewModel(@Nullable FileRowViewModel viewModel);

    @Nullable
    public FileRowViewModel getViewModel() {
        return mViewModel;
    }
}
