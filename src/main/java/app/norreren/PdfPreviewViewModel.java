/*
 * Holds the state for a PDF preview screen: the application context, the screenshot and PDF
 * helpers, the image path read once from saved state, and a SingleEvent holder typed to this
 * screen's events. The nested abstract event type has three final subclasses for the outcomes the
 * screen can receive: an error message, a PDF path to save and a PDF path to share. Construction
 * needs a saved state that already holds a string image path, or it throws before the instance
 * exists.
 */
package app.norreren;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;

import events.SingleEvent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import pelmevia.weblong.helpers.PdfHelper;

import pelmevia.weblong.helpers.ScreenShotHelper;

import pelmevia.weblong.ui.SharedBaseViewModel;

public final class PdfPreviewViewModel extends SharedBaseViewModel {
    /**
     * Created fresh in each constructor and typed to PdfPreviewEvent, so only the nested event
     * subclasses fit in it.
     */
    public final SingleEvent<PdfPreviewEvent> pdfSaveEvents;
    public final String imagePath;
    public final Context context;
    public final ScreenShotHelper screenShotHelper;
    public final PdfHelper pdfHelper;
    public PdfPreviewViewModel(Context context, ScreenShotHelper screenShotHelper, PdfHelper pdfHelper, SavedStateHandle savedStateHandle) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(screenShotHelper, "screenShotHelper");
        Intrinsics.checkNotNullParameter(pdfHelper, "pdfHelper");
        Intrinsics.checkNotNullParameter(savedStateHandle, "savedStateHandle");
        this.context = context;
        this.screenShotHelper = screenShotHelper;
        this.pdfHelper = pdfHelper;
        this.pdfSaveEvents = new SingleEvent<>();
        // Reads the "image_path" entry; checkNotNull throws if the entry is absent or null, and
        // the cast then throws ClassCastException if the stored value is not a String, so no
        // instance exists without a valid path.
        Object imagePathValue = savedStateHandle.get("image_path");
        Intrinsics.checkNotNull(imagePathValue);
        this.imagePath = (String) imagePathValue;
    }

    /**
     * Base of the three event kinds; both constructors do nothing, and each subclass reaches the
     * marker one by passing null.
     */
    public static abstract class PdfPreviewEvent {
        public static final class ShowError extends PdfPreviewEvent {
            public final String message;
            public ShowError(String message) {
                // Unlike the two path events, the message is not null-checked here.
                super(null);
                this.message = message;
            }
            public boolean equals(Object other) {
                if (this == other) return true;
                if (!(other instanceof ShowError)) return false;
                // Messages are compared through Intrinsics.areEqual, which treats two nulls as
                // equal and otherwise calls equals.
                if (!Intrinsics.areEqual(this.message, ((ShowError) other).message)) return false;
                return true;
            }
            public int hashCode() {
                return this.message.hashCode();
            }
            public String toString() {
                return "ShowError(message=" + this.message + ')';
            }
        }
        public static final class SavePdf extends PdfPreviewEvent {
            public final String pdfPath;
            public SavePdf(String pdfPath) {
                super(null);
                Intrinsics.checkNotNullParameter(pdfPath, "pdfPath");
                this.pdfPath = pdfPath;
            }
            public boolean equals(Object other) {
                if (this == other) return true;
                if (!(other instanceof SavePdf)) return false;
                if (!Intrinsics.areEqual(this.pdfPath, ((SavePdf) other).pdfPath)) return false;
                return true;
            }
            public int hashCode() {
                return this.pdfPath.hashCode();
            }
            public String toString() {
                // Prints under the name OnPdfSave rather than SavePdf, e.g.
                // OnPdfSave(pdfPath=a.pdf).
                return "OnPdfSave(pdfPath=" + this.pdfPath + ')';
            }
        }
        public static final class SharePdf extends PdfPreviewEvent {
            public final String pdfPath;
            public SharePdf(String pdfPath) {
                super(null);
                Intrinsics.checkNotNullParameter(pdfPath, "pdfPath");
                this.pdfPath = pdfPath;
            }
            public boolean equals(Object other) {
                if (this == other) return true;
                // A SharePdf never equals a SavePdf with the same path, because each equals first
                // checks its own class.
                if (!(other instanceof SharePdf)) return false;
                if (!Intrinsics.areEqual(this.pdfPath, ((SharePdf) other).pdfPath)) return false;
                return true;
            }
            public int hashCode() {
                return this.pdfPath.hashCode();
            }
            public String toString() {
                // Prints as OnNorreRen, e.g. OnNorreRen(pdfPath=a.pdf).
                return "OnNorreRen(pdfPath=" + this.pdfPath + ')';
            }
        }
        public PdfPreviewEvent(DefaultConstructorMarker marker) {}
        public PdfPreviewEvent() {}
    }
}
