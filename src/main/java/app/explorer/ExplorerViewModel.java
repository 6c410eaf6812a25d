/*
 * Drives a file-browsing screen for one directory, whose path it reads from the saved state entry
 * "directory_path". It turns each tap and selection change into a UiEvent and sends it through
 * uiEvents. loadFiles starts LoadExplorerFilesJob with this view model as coroutine scope, and
 * that job fills the adapter or puts the loader into an empty or try-again state. The constructor
 * points the loader's reload listener at showLoading, so a reload shows a loading message and then
 * posts a TaskRunnable 250 ms later. Each UiEvent subclass bases equality, hash and text on its
 * single field.
 */
package app.explorer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.SavedStateHandle;

import java.io.File;
import java.util.ArrayList;

import browse.ExplorerHelper;

import events.SingleEvent;

import app.files.FileListAdapter;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import listener.FileListListener;
import listeners.ReloadListener;

import loader.LoaderHelper;

import pelmevia.weblong.R;

import model.FileType;

import tasks.TaskRunnable;

import pelmevia.weblong.ui.SharedBaseViewModel;

public final class ExplorerViewModel extends SharedBaseViewModel implements FileListListener {

    /**
     * Context used to look up localized strings and handed to the adapter.
     */
    public final Context              appContext;
    /**
     * Shared loader: the constructor wires its reload listener to showLoading, and
     * LoadExplorerFilesJob puts it into the empty, try-again or hidden state.
     */
    public final LoaderHelper         loader;
    public final ExplorerHelper       explorer;
    /**
     * Fixed to "ExplorerViewModel". LoadExplorerFilesJob only null-checks it before it reports a
     * failure.
     */
    public final String               logTag;
    /**
     * LoadExplorerFilesJob refills this through replaceFiles whenever the directory listing is not
     * empty.
     */
    public        FileListAdapter      adapter;
    /**
     * Every event that openFile and onSelectionChanged produce is sent through this.
     */
    public       SingleEvent<UiEvent> uiEvents;
    /**
     * Read once at construction. It is null when the saved state has no "directory_path" entry,
     * and it is the path LoadExplorerFilesJob lists.
     */
    public final String               directoryPath;

    /**
     * Every argument is null-checked first, so a null argument throws before any field is set.
     */
    public ExplorerViewModel(Context appContext, LoaderHelper loaderHelper, ExplorerHelper explorer, SavedStateHandle savedStateHandle) {
        Intrinsics.checkNotNullParameter(appContext, "context");
        Intrinsics.checkNotNullParameter(loaderHelper, "loaderHelper");
        Intrinsics.checkNotNullParameter(explorer, "explorerHelper");
        Intrinsics.checkNotNullParameter(savedStateHandle, "savedStateHandle");

        this.appContext = appContext;
        this.loader = loaderHelper;
        this.explorer = explorer;
        logTag = "ExplorerViewModel";
        // This view model is passed as the adapter's FileListListener, so the adapter's taps and
        // selection changes come back through openFile and onSelectionChanged.
        adapter = new FileListAdapter(this.appContext, this, null, 4);
        uiEvents = new SingleEvent<>();
        directoryPath = (String) savedStateHandle.get("directory_path");
        // The assignment replaces any listener the loader state held before, so from here on a
        // reload from the loader calls showLoading on this instance.
        loaderHelper.state.reloadListener = new ReloadListener() {
            @Override
            public void onReload() {
                ExplorerViewModel.this.showLoading();
            }
        };
    }

    /**
     * A folder goes to the gallery or the directory view. A PDF or JPG goes to its own viewer.
     * Every other type only triggers an unsupported-format toast.
     */
    @Override
    public void openFile(FileType fileType, String path) {
        Intrinsics.checkNotNullParameter(fileType, "fileType");

        if (fileType == FileType.Folder) {
            String name = (new File(path)).getName();
            // A folder is a screenshot gallery when it is not empty and holds only JPG files.
            File[] files = new File(path).listFiles();
            boolean onlyJpgs = false;
            // listFiles returns null for an unreadable path or a non-directory. In that case, and
            // for an empty folder, onlyJpgs stays false and the folder opens as a plain directory.
            if (files != null && files.length != 0) {
                ArrayList<File> jpgFiles = new ArrayList<>();
                for (File file : files) {
                    // The extension is compared ignoring case, so a.jpg and b.JPG both count,
                    // while c.jpeg and subfolders do not.
                    if (file.isFile() && StringsKt.equals("JPG", FilesKt.getExtension(file), true)) {
                        jpgFiles.add(file);
                    }
                }
                // Example: a folder with 3 JPG files gives 3 of 3 and a gallery. A folder with 2
                // JPG files and 1 subfolder gives 2 of 3 and a plain directory.
                if (jpgFiles.size() == files.length) {
                    onlyJpgs = true;
                }
            }
            // A folder named exactly "Long Screenshots" or "PDF" (the match is case-sensitive)
            // opens as a directory even when it holds only JPG files.
            if (onlyJpgs && !Intrinsics.areEqual(name, "Long Screenshots") && !Intrinsics.areEqual(name, "PDF")) {
                uiEvents.send(new UiEvent.OpenScreenshotGallery(path));
            } else {
                uiEvents.send(new UiEvent.OpenDirectory(path));
            }
        } else if (fileType == FileType.PDF) {
            uiEvents.send(new UiEvent.OpenPdf(path));
        } else if (fileType == FileType.JPG) {
            uiEvents.send(new UiEvent.OpenScreenshot(path));
        } else {
            // Unsupported types cause no navigation. Only a toast with the localized
            // unsupported-format text is sent.
            String msg = appContext.getString(R.string.file_format_not_supported);
            uiEvents.send(new UiEvent.ShowToast(msg));
        }
    }

    @Override
    public void onSelectionChanged(int count) {
        // The count is forwarded unchanged, including zero.
        uiEvents.send(new UiEvent.SelectionCountUpdate(count));

    }

    /**
     * Lists the folder's files into the adapter, or shows the empty or try-again loader, on this
     * view model's scope.
     */
    public final void loadFiles() {
        // Each call launches a separate job with this view model as coroutine scope. Calls made in
        // quick succession are not merged.
        BuildersKt.launch(this, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoadExplorerFilesJob(this, null));
    }

    public final void showLoading() {
        String msg = appContext.getString(R.string.loading);
        // The null check means the loader always receives a real string.
        Intrinsics.checkNotNullExpressionValue(msg, "context.getString(R.string.loading)");

        // The loader shows the message at once. A TaskRunnable built from this view model then
        // runs on the main thread 250 ms later, and each call creates a new Handler.
        loader.showLoading(msg);
        (new Handler(Looper.getMainLooper())).postDelayed(new TaskRunnable(this, 1), 250L);
    }

    /**
     * Base of all screen events. Subclasses call super(null), which selects the marker
     * constructor, and neither constructor does any work.
     */
    public abstract static class UiEvent {

        public UiEvent(DefaultConstructorMarker marker) {
        }

        public UiEvent() {
        }

        /**
         * Carries the text of a toast to show.
         */
        public static final class ShowToast extends UiEvent {

            public final String message;

            public ShowToast(String message) {
                super(null);
                this.message = message;
            }

            /**
             * The same instance is equal at once. Otherwise only another ShowToast whose message
             * matches, compared null-safely, is equal. The other events below follow this pattern
             * on their own field.
             */
            @Override
            public boolean equals(Object other) {
                if (this != other) {
                    if (other instanceof ExplorerViewModel.UiEvent.ShowToast) {
                        ExplorerViewModel.UiEvent.ShowToast toast = (ExplorerViewModel.UiEvent.ShowToast) other;
                        if (Intrinsics.areEqual(this.message, toast.message)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public int hashCode() {
                // Hashing the message alone keeps the hash consistent with equals, so two toasts
                // with the same text hash the same.
                return this.message.hashCode();
            }

            @Override
            public String toString() {
                StringBuilder builder = new StringBuilder("ShowToast(message=");
                builder.append(this.message);
                builder.append(')');
                return builder.toString();
            }
        }

        /**
         * Sent for a folder that is not a JPG-only gallery, including an empty or unreadable one.
         */
        public static final class OpenDirectory extends UiEvent {

            public final String directoryPath;

            public OpenDirectory(String directoryPath) {
                super(null);
                this.directoryPath = directoryPath;
            }

            @Override
            public boolean equals(Object other) {
                if (this != other) {
                    if (other instanceof ExplorerViewModel.UiEvent.OpenDirectory) {
                        ExplorerViewModel.UiEvent.OpenDirectory directory = (ExplorerViewModel.UiEvent.OpenDirectory) other;
                        if (Intrinsics.areEqual(this.directoryPath, directory.directoryPath)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public int hashCode() {
                return this.directoryPath.hashCode();
            }

            @Override
            public String toString() {
                StringBuilder builder = new StringBuilder("OpenDirectory(directoryPath=");
                builder.append(this.directoryPath);
                builder.append(')');
                return builder.toString();
            }
        }

        /**
         * Sent for a non-empty folder that holds only JPG files, unless it is named "Long
         * Screenshots" or "PDF".
         */
        public static final class OpenScreenshotGallery extends UiEvent {

            public final String directoryPath;

            public OpenScreenshotGallery(String directoryPath) {
                super(null);
                this.directoryPath = directoryPath;
            }

            @Override
            public boolean equals(Object other) {
                if (this != other) {
                    if (other instanceof ExplorerViewModel.UiEvent.OpenScreenshotGallery) {
                        ExplorerViewModel.UiEvent.OpenScreenshotGallery gallery = (ExplorerViewModel.UiEvent.OpenScreenshotGallery) other;
                        if (Intrinsics.areEqual(this.directoryPath, gallery.directoryPath)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public int hashCode() {
                return this.directoryPath.hashCode();
            }

            @Override
            public String toString() {
                StringBuilder builder = new StringBuilder("OpenScreenshotGallery(directoryPath=");
                builder.append(this.directoryPath);
                builder.append(')');
                return builder.toString();
            }
        }

        /**
         * Sent when a single JPG file is opened.
         */
        public static final class OpenScreenshot extends UiEvent {

            public final String imagePath;

            public OpenScreenshot(String imagePath) {
                super(null);
                this.imagePath = imagePath;
            }

            @Override
            public boolean equals(Object other) {
                if (this != other) {
                    if (other instanceof ExplorerViewModel.UiEvent.OpenScreenshot) {
                        ExplorerViewModel.UiEvent.OpenScreenshot screenshot = (ExplorerViewModel.UiEvent.OpenScreenshot) other;
                        if (Intrinsics.areEqual(this.imagePath, screenshot.imagePath)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public int hashCode() {
                return this.imagePath.hashCode();
            }

            @Override
            public String toString() {
                StringBuilder builder = new StringBuilder("OpenScreenshot(imagePath=");
                builder.append(this.imagePath);
                builder.append(')');
                return builder.toString();
            }
        }

        /**
         * Sent when a PDF file is opened.
         */
        public static final class OpenPdf extends UiEvent {

            public final String filePath;

            public OpenPdf(String filePath) {
                super(null);
                this.filePath = filePath;
            }

            @Override
            public boolean equals(Object other) {
                if (this != other) {
                    if (other instanceof ExplorerViewModel.UiEvent.OpenPdf) {
                        ExplorerViewModel.UiEvent.OpenPdf pdf = (ExplorerViewModel.UiEvent.OpenPdf) other;
                        if (Intrinsics.areEqual(this.filePath, pdf.filePath)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public int hashCode() {
                return this.filePath.hashCode();
            }

            @Override
            public String toString() {
                // The printed name is OpenPDF in capitals, not the class name OpenPdf.
                StringBuilder builder = new StringBuilder("OpenPDF(filePath=");
                builder.append(this.filePath);
                builder.append(')');
                return builder.toString();
            }
        }

        /**
         * Has no field, so it carries no path.
         */
        public static final class OpenImage extends UiEvent {

            @Override
            public boolean equals(Object other) {
                if (this != other) {
                    if (other instanceof ExplorerViewModel.UiEvent.OpenImage) {
                        // Both sides of this comparison are null, so every OpenImage equals every
                        // other OpenImage.
                        if (Intrinsics.areEqual((Object) null, (Object) null)) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public int hashCode() {
                // The file path is always null here, so the hash is that of null.
                return 0;
            }

            @Override
            public String toString() {
                return "OpenImage(filePath=null)";
            }
        }

        /**
         * Sent by onSelectionChanged with the count the adapter reported.
         */
        public static final class SelectionCountUpdate extends UiEvent {

            public final int count;

            public SelectionCountUpdate(int count) {
                super(null);
                this.count = count;
            }

            @Override
            public boolean equals(Object other) {
                if (this != other) {
                    if (other instanceof ExplorerViewModel.UiEvent.SelectionCountUpdate) {
                        ExplorerViewModel.UiEvent.SelectionCountUpdate update = (ExplorerViewModel.UiEvent.SelectionCountUpdate) other;
                        if (this.count == update.count) {
                            return true;
                        }
                    }

                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public int hashCode() {
                // The count itself is the hash. For example, a count of 3 hashes to 3.
                return this.count;
            }

            @Override
            public String toString() {
                StringBuilder builder = new StringBuilder("SelectionCountUpdate(count=");
                builder.append(this.count);
                builder.append(')');
                return builder.toString();
            }
        }
    }
}
