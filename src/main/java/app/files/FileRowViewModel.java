/*
 * Builds the display state for one file row once, at construction: name, icon, type, readable size
 * and last-modified time, each in an observable field for data binding. Folders get their size
 * from StorageUtils.folderSize, while files use their length. The selected flag starts false and
 * is flipped by the owning adapter. The owner is only stored here.
 */
package app.files;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import listener.RowListener;

import pelmevia.weblong.R;

import model.FileType;

import storage.StorageUtils;

import pelmevia.weblong.ui.SharedBaseViewModel;

public final class FileRowViewModel extends SharedBaseViewModel {

    public final ObservableField<String> dateText;

    public final ObservableField<String> sizeText;

    public final ObservableField<Integer> iconRes;

    public final ObservableField<String> name;

    /**
     * Starts false; the owning adapter flips it and then recounts the selection.
     */
    public ObservableBoolean selected;

    public final File file;

    public final RowListener<FileRowViewModel> owner;

    public FileType fileType;

    public FileRowViewModel(File file, RowListener<FileRowViewModel> owner) {
        Intrinsics.checkNotNullParameter(file, "file");

        this.file = file;
        this.owner = owner;
        this.name = new ObservableField<>("");
        this.iconRes = new ObservableField<>();
        this.sizeText = new ObservableField<>("");
        this.dateText = new ObservableField<>("");
        this.selected = new ObservableBoolean(false);

        this.name.set(file.getName());
        long size;
        int res;

        // Type and icon are chosen by the folder check first, then by extension compared without
        // case, so photo.jpg and PHOTO.JPG are both JPG, while a .jpeg file falls to NotSupported.
        if (file.isDirectory()) {
            fileType = FileType.Folder;

            res = R.drawable.ic_folder;
            size = StorageUtils.folderSize(file);
        } else {
            if (StringsKt.equals(FilesKt.getExtension(file), "JPG", true)) {
                fileType = FileType.JPG;
                res = R.drawable.ic_jpeg;
            } else if (StringsKt.equals(FilesKt.getExtension(file), "PDF", true)) {
                fileType = FileType.PDF;
                res = R.drawable.ic_pdf;
            } else {
                fileType = FileType.NotSupported;
                res = R.drawable.ic_file;
            }

            size = file.length();
        }

        iconRes.set(res);

        String fileSize;

        // Sizes below 1024 are shown in whole bytes. For 1536, the highest set bit is 10, so
        // unit = 1 and the result is 1536/1024 = "1.5 KB". For 5,000,000, the highest bit is 22,
        // so unit = 2 and the result is "4.8 MB".
        if (size < 1024) fileSize = size + " B";
        else {
            // unit index from the highest set bit: 0 = K, 1 = M, ...
            int unit = (63 - Long.numberOfLeadingZeros(size)) / 10;
            // charAt(unit) picks K for unit 1 and M for unit 2. String.format uses the default
            // locale, so the decimal mark may be a comma.
            fileSize = String.format("%.1f %sB", (double) size / (1L << (unit * 10)), " KMGTPE".charAt(unit));

            Intrinsics.checkNotNullExpressionValue(fileSize, "format(format, *args)");
        }
        sizeText.set(fileSize);

        // last modified
        long lastModified = file.lastModified();
        Date date = new Date(lastModified);
        // Abbreviated month, day, 12-hour time and AM/PM marker without a year, in the default
        // locale and time zone.
        DateFormat dateFormat = new SimpleDateFormat("MMM d, h:mm a");

        String dateString = dateFormat.format(date);

        Intrinsics.checkNotNullExpressionValue(dateString, "dateFormat.format(date)");
        dateText.set(dateString);
    }
}
