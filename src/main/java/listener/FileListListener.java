package listener;

import model.FileType;

/**
 * Hears what the explorer's file list asks for: opening an entry and the selection count.
 */
public interface FileListListener {
    /**
     * fileType decides how the entry at path is opened.
     */
    void openFile(FileType fileType, String path);

    void onSelectionChanged(int count);
}
