package app.safeparcel;

import android.os.Parcel;

/**
 * Reads the numbered fields that ParcelWriter writes. Every read takes the field's header int, whose
 * low 16 bits are the field id and whose high 16 bits the size (0xFFFF: the size follows as an int).
 */
public final class ParcelReader {

    private ParcelReader() {}

    /**
     * Reads an object header (id 20293) and returns the position where the object's fields end.
     */
    public static int readHeader(Parcel parcel) {
        // The size is read before the id is checked, so a wrong header has still consumed its size
        // int.
        int header = parcel.readInt();
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        // The cast keeps only the low 16 bits, which are the field id.
        if ((char) header != 20293) {
            throw new IllegalStateException("Expected object header. Got 0x" + Integer.toHexString(header));
        }
        int end = start + size;
        // end < start catches an int overflow from a huge size; the end must also lie within the
        // parcel's data.
        if (end < start || end > parcel.dataSize()) {
            throw new IllegalStateException("Size read is invalid start=" + start + " end=" + end);
        }
        return end;
    }

    public static int readSize(Parcel parcel, int header) {
        // All high bits set means the size is too large for 16 bits and follows as its own int.
        if ((header & 0xFFFF0000) != 0xFFFF0000) {
            // For example, header 0x00040003 gives field id 3 and size 4.
            return (header >> 16) & 0xFFFF;
        }
        return parcel.readInt();
    }

    /**
     * Throws unless the field holds exactly expected bytes.
     */
    public static void checkSize(Parcel parcel, int header, int size, int expected) {
        if (size != expected) {
            throw new IllegalStateException("Expected size " + expected + " got " + size + " (0x" + Integer.toHexString(size) + ")");
        }
    }

    public static int readInt(Parcel parcel, int header) {
        checkSize(parcel, header, readSize(parcel, header), 4);
        return parcel.readInt();
    }

    public static long readLong(Parcel parcel, int header) {
        checkSize(parcel, header, readSize(parcel, header), 8);
        return parcel.readLong();
    }

    /**
     * An empty field reads as null.
     */
    public static String readString(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        int start = parcel.dataPosition();
        // An empty field has no bytes to skip, so the position is left where it is.
        if (size == 0) {
            return null;
        }
        String value = parcel.readString();
        // Jumps to the field's declared end, past any padding after the string.
        parcel.setDataPosition(start + size);
        return value;
    }

    public static void skipField(Parcel parcel, int header) {
        int size = readSize(parcel, header);
        // Moves past the field's data without reading it, so fields with unknown ids can be
        // skipped.
        parcel.setDataPosition(parcel.dataPosition() + size);
    }

    /**
     * Throws unless reading stopped exactly at end.
     */
    public static void checkEnd(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new IllegalStateException("Overread allowed size end=" + end);
        }
    }
}
