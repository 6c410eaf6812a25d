/*
 * Binds one file row to a FileRowViewModel. Five observable fields of the row are registered under
 * ids 0 to 4, and each pass rewrites every view from them. Clicks and long presses read the row
 * when they fire and go to the row's owner; they do nothing when the row or its owner is null.
 */
package bindings;

import android.graphics.Color;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.files.FileRowViewModel;
import databinding.RowFileItemBinding;
import pelmevia.weblong.R;

/**
 * Shows a file row's name, size, date, icon and selection; a tap goes to the row's owner as a
 * click, a long press toggles the selection.
 */
public class RowFileItemBindingImpl extends RowFileItemBinding {
    /** Background of a selected row. */
    private static final int SELECTED_COLOR = 0x331565C0;

    public RowFileItemBindingImpl(DataBindingComponent component, View root) {
        // The 5 is the count of observed fields registered in executeBindings.
        super(component, root, 5, root.findViewById(R.id.file_icon), root.findViewById(R.id.file_name),
                root.findViewById(R.id.file_size), root.findViewById(R.id.file_date));
        root.setTag(null);
        setRootTag(root);
        root.setOnClickListener(v -> {
            FileRowViewModel row = mViewModel;
            if (row != null && row.owner != null) {
                row.owner.onRowClick(row);
            }
        });
        root.setOnLongClickListener(v -> {
            FileRowViewModel row = mViewModel;
            if (row != null && row.owner != null) {
                row.owner.toggleSelection(row);
            }
            // Returning true consumes the long press, so it is not also delivered as a plain
            // click.
            return true;
        });
        invalidateAll();
    }

    @Override
    public void setViewModel(FileRowViewModel viewModel) {
        mViewModel = viewModel;
        rebindViewModel(ALL_DIRTY);
    }

    @Override
    protected void executeBindings() {
        takeDirtyFlags();
        FileRowViewModel row = mViewModel;
        // Registration comes before the null return, so clearing the row also unregisters the old
        // row's fields.
        updateRegistration(0, row == null ? null : row.name);
        updateRegistration(1, row == null ? null : row.iconRes);
        updateRegistration(2, row == null ? null : row.sizeText);
        updateRegistration(3, row == null ? null : row.dateText);
        updateRegistration(4, row == null ? null : row.selected);
        // With no row, the views keep their previous text, icon and background.
        if (row == null) {
            return;
        }
        fileName.setText(row.name.get());
        fileSize.setText(row.sizeText.get());
        fileDate.setText(row.dateText.get());
        Integer icon = row.iconRes.get();
        // A null icon skips setImageResource, leaving whatever image is already shown.
        if (icon != null) {
            fileIcon.setImageResource(icon);
        }
        // Selection only changes the background: SELECTED_COLOR when selected, transparent
        // otherwise.
        getRoot().setBackgroundColor(row.selected.get() ? SELECTED_COLOR : Color.TRANSPARENT);
    }
}
