package model;

/**
 * The kinds of entry the explorer tells apart; each opens in its own way.
 */
public enum FileType {
    Folder,
    JPG,
    PDF,
    /**
     * The catch-all for entries that are not a folder, JPG or PDF.
     */
    NotSupported
}
