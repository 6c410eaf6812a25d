package app.parcelio;

import android.os.Parcel;

/**
 * Writes numbered fields into a Parcel. Each field starts with a header int whose low 16 bits are
 * the field id and whose high 16 bits are the size; a size of 0xFFFF means the real size follows as
 * a second int.
 */
public final class ParcelWriter {

    private ParcelWriter() {}

    /**
     * Starts a field whose size is not known yet and returns the position its data starts at, for
     * finishHeader. An object is wrapped in such a field with the id 20293.
     */
    public static int beginHeader(Parcel parcel, int id) {
        // The id must fit in 16 bits, or it would spill into the 0xFFFF size marker.
        parcel.writeInt(0xFFFF0000 | id);
        // Placeholder for the size, filled in by finishHeader.
        parcel.writeInt(0);
        // For example, a header at 100 puts the size placeholder at 104 and returns 108.
        return parcel.dataPosition();
    }

    /**
     * Writes the size of the field started at start and moves back to the end of the data.
     */
    public static void finishHeader(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        // start - 4 is the placeholder that beginHeader wrote. Continuing the example, data ending
        // at 120 stores 12 there.
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        // Moves back to the end, so the next field does not overwrite this one.
        parcel.setDataPosition(end);
    }

    /**
     * A null value is left out, or written as an empty field when writeNull is true.
     */
    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                // A header with zero in its high 16 bits is a field of size 0.
                parcel.writeInt(id);
            }
            return;
        }
        int start = beginHeader(parcel, id);
        parcel.writeString(value);
        finishHeader(parcel, start);
    }
}
