package browse;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lists the folders and files the explorer shows.
 */
public final class ExplorerHelper {
    public final Context context;

    public ExplorerHelper(Context context) {
        this.context = context;
    }

    /**
     * The entries of the folder at path, or of the app's external files dir when path is null:
     * folders first, then files, each by name. A missing or unreadable folder gives an empty list.
     */
    public List<File> listFiles(String path) {
        // A null path means the app's external files dir, which can itself be null when storage is
        // unavailable.
        File directory = path == null ? context.getExternalFilesDir(null) : new File(path);
        File[] files = directory == null ? null : directory.listFiles();
        if (files == null) {
            return Collections.emptyList();
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        // Folders sort before files, and within each group names compare ignoring case.
        Collections.sort(list, (a, b) -> a.isDirectory() != b.isDirectory()
                ? (a.isDirectory() ? -1 : 1)
                : a.getName().compareToIgnoreCase(b.getName()));
        return list;
    }
}
