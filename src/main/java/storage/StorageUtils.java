package storage;

import java.io.File;

/**
 * Sizes of stored files.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    /** Bytes of all files under folder, subfolders included. */
    public static long folderSize(File folder) {
        long size = 0;
        // null for a non-directory or unreadable folder, which counts as 0 bytes.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                // Recurses, so nested folders add their files' sizes.
                size += file.isDirectory() ? folderSize(file) : file.length();
            }
        }
        return size;
    }
}
