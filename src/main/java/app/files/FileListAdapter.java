/*
 * Shows file rows in a list and tracks which ones are selected. Each FileRowViewModel is built
 * with this adapter as its RowListener, so taps and toggles come back to onRowClick and
 * toggleSelection. Both flip the row's selected flag and then call updateSelection, which recounts
 * selected rows, sets hasSelection and reports the count to the listener. While any row is
 * selected, a click toggles that row; otherwise it asks the listener to open the file.
 * replaceFiles rebuilds the rows, and deleteSelected removes the files of selected rows from
 * storage.
 */
package app.files;

import adapter.BindingListAdapter;

import android.content.Context;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.ViewModel;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;

import listener.FileListListener;
import listener.RowListener;

import pelmevia.weblong.R;

import model.FileType;

public final class FileListAdapter extends BindingListAdapter implements RowListener {
    public Map<Class<?>, Integer> layoutIds;
    /**
     * Written only by updateSelection, and read by onRowClick to choose between toggling a row and
     * opening its file.
     */
    public boolean hasSelection;
    public final FileListListener listener;
    /**
     * The same list object handed to the superclass constructor; replaceFiles edits it in place.
     */
    public final List<ViewModel> rows;

    public FileListAdapter(Context context, FileListListener listener, List viewModels, int mask) {
        this(context, listener, createViewModels(viewModels, mask));
    }

    private FileListAdapter(Context context, FileListListener listener, List<ViewModel> viewModels) {
        super(viewModels);
        this.listener = listener;
        this.rows = viewModels;
        // Maps each row view model class to its layout, and only FileRowViewModel is registered.
        Map<Class<?>, Integer> layouts = new LinkedHashMap();
        layouts.put(FileRowViewModel.class, R.layout.row_file_item);
        this.layoutIds = layouts;
    }

    // Bit 4 of mask supplies the default empty list; otherwise the given list must not be null.
    private static List<ViewModel> createViewModels(List<ViewModel> given, int mask) {
        List<ViewModel> viewModels = (mask & 4) != 0 ? new ArrayList<ViewModel>() : given;
        Intrinsics.checkNotNullParameter(viewModels, "viewModels");
        return viewModels;
    }

    @Override
    public void toggleSelection(Object obj) {
        // Throws ClassCastException if the row is not a FileRowViewModel.
        FileRowViewModel rowViewModel = (FileRowViewModel) obj;
        ObservableBoolean selected = rowViewModel.selected;
        selected.set(!selected.get());
        updateSelection();
    }

    @Override
    public void onRowClick(Object obj) {
        FileRowViewModel rowViewModel = (FileRowViewModel) obj;

        if (hasSelection) {
            ObservableBoolean selected = rowViewModel.selected;
            selected.set(!selected.get());
            updateSelection();
        } else {
            // With no listener, a click outside selection mode does nothing.
            if (listener != null) {
                FileType type = rowViewModel.fileType;
                String absolutePath = rowViewModel.file.getAbsolutePath();
                Intrinsics.checkNotNullExpressionValue(absolutePath, "rowViewModel.file.absolutePath");
                listener.openFile(type, absolutePath);
            }

        }


    }

    public void deleteSelected() {
        // Keeps file rows and then their selected ones, using the same filter as updateSelection.
        ArrayList<ViewModel> fileRows = new ArrayList();
        for (ViewModel element : rows) {
            if (element instanceof FileRowViewModel) {
                fileRows.add(element);
            }
        }
        ArrayList<FileRowViewModel> selectedRows = new ArrayList();

        for (ViewModel element : fileRows) {
            FileRowViewModel row = (FileRowViewModel) element;

            if (row.selected.get()) selectedRows.add(row);

        }

        // Folders are deleted recursively; a false return from either delete becomes an
        // IOException so it reaches the same reporting path as thrown errors.
        for (FileRowViewModel row : selectedRows) {
            File file = row.file;
            Intrinsics.checkNotNullParameter(file, "file");
            try {
                if (file.isDirectory()) {
                    if (!FilesKt.deleteRecursively(file)) {
                        throw new IOException(Intrinsics.stringPlus("Failed to delete ", file));
                    }
                } else {
                    if (!file.delete()) {
                        throw new IOException(Intrinsics.stringPlus("Failed to delete ", file));
                    }
                }
            } catch (Exception ex) {
                // A failure is sent to Crashlytics and the loop moves on to the next selected row;
                // if reporting itself fails, the stack trace is printed instead.
                try {
                    FirebaseApp app = FirebaseApp.getInstance();
                    FirebaseCrashlytics crashReporter = app.get(FirebaseCrashlytics.class);
                    Objects.requireNonNull(crashReporter, "FirebaseCrashlytics component is not present.");
                    crashReporter.recordException(ex);
                } catch (Exception reportError) {
                    reportError.printStackTrace();
                }
            }
        }
    }

    public final void replaceFiles(List<? extends File> files) throws Exception {

        // Rows are cleared before the new ones are built, so if a FileRowViewModel constructor
        // throws, the list keeps only the rows added so far and notifyDataSetChanged is not
        // reached.
        this.rows.clear();
        for (File file : files) {
            try {
                this.rows.add(new FileRowViewModel(file, this));
            } catch (Exception e) {
                throw new Exception(Intrinsics.stringPlus("error occurred while adding rows ", e));
            }
        }
        notifyDataSetChanged();
        // The new rows are unselected, so the selection state is recounted.
        updateSelection();
    }

    /**
     * For three file rows with one selected, the count is 1, hasSelection becomes true and the
     * listener receives 1; with none selected, it receives 0.
     */
    public void updateSelection() {
        ArrayList<ViewModel> fileRows = new ArrayList();
        for (ViewModel element : rows) {
            if (element instanceof FileRowViewModel) {
                fileRows.add(element);
            }
        }
        ArrayList<FileRowViewModel> selectedRows = new ArrayList();

        for (ViewModel element : fileRows) {
            FileRowViewModel row = (FileRowViewModel) element;

            if (row.selected.get()) selectedRows.add(row);

        }


        int selectionCount = selectedRows.size();
        hasSelection = selectionCount > 0;
        if (listener != null) listener.onSelectionChanged(selectionCount);
    }

    @Override
    public Map<Class<?>, Integer> getLayoutIds() {
        return layoutIds;
    }


}
