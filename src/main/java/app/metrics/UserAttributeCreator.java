package app.metrics;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcelio.ParcelWriter;
import app.safeparcel.ParcelReader;

/**
 * Writes and reads a UserAttributeParcel as numbered fields inside a header block managed by
 * ParcelWriter and ParcelReader. Fields are: type 1, name 2, timestamp 3, long 4, float 5, string
 * 6, origin 7, double 8. The writer never emits field 5, while the reader accepts it and passes it
 * to the parcel constructor, which uses it only for type 1.
 */
public final class UserAttributeCreator implements Parcelable.Creator {
    public static void writeUserAttribute(UserAttributeParcel userAttributeParcel, Parcel parcel, int flags) {
        int header = ParcelWriter.beginHeader(parcel, 20293);
        int type = userAttributeParcel.type;
        // Primitive fields are written as a raw header int followed by the value, rather than
        // through a ParcelWriter helper.
        parcel.writeInt(262145);
        parcel.writeInt(type);
        ParcelWriter.writeString(parcel, 2, userAttributeParcel.name, false);
        long timestamp = userAttributeParcel.timestamp;
        parcel.writeInt(524291);
        parcel.writeLong(timestamp);
        Long longValue = userAttributeParcel.longValue;
        // Null long and double values are omitted entirely, so a reader keeps them null by
        // default.
        if (longValue != null) {
            parcel.writeInt(524292);
            parcel.writeLong(longValue.longValue());
        }
        ParcelWriter.writeString(parcel, 6, userAttributeParcel.stringValue, false);
        ParcelWriter.writeString(parcel, 7, userAttributeParcel.origin, false);
        Double doubleValue = userAttributeParcel.doubleValue;
        if (doubleValue != null) {
            parcel.writeInt(524296);
            parcel.writeDouble(doubleValue.doubleValue());
        }
        // Closes the block opened by beginHeader; ParcelWriter.finishHeader uses the returned
        // header position.
        ParcelWriter.finishHeader(parcel, header);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the data position where this object's block stops, and the loop reads fields
        // until it reaches it.
        int end = ParcelReader.readHeader(parcel);
        String name = null;
        String stringValue = null;
        Double doubleValue = null;
        Long longValue = null;
        Float floatValue = null;
        String origin = null;
        // Fields absent from the parcel keep these defaults: nulls, timestamp 0 and type 0.
        long timestamp = 0;
        int type = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The char cast keeps the low 16 bits of the header, which select the field.
            char field = (char) header;
            if (field == 1) {
                type = ParcelReader.readInt(parcel, header);
            } else if (field == 2) {
                name = ParcelReader.readString(parcel, header);
            } else if (field == 3) {
                timestamp = ParcelReader.readLong(parcel, header);
            } else if (field != 4) {
                if (field == 5) {
                    int size = ParcelReader.readSize(parcel, header);
                    // A zero-sized field decodes as null; otherwise checkSize requires exactly 4
                    // bytes for a float or 8 for a long or double before reading.
                    if (size == 0) {
                        floatValue = null;
                    } else {
                        ParcelReader.checkSize(parcel, header, size, 4);
                        floatValue = Float.valueOf(parcel.readFloat());
                    }
                } else if (field == 6) {
                    stringValue = ParcelReader.readString(parcel, header);
                } else if (field == 7) {
                    origin = ParcelReader.readString(parcel, header);
                } else if (field != 8) {
                    // Unknown field numbers are skipped, so a parcel with extra fields still
                    // decodes.
                    ParcelReader.skipField(parcel, header);
                } else {
                    int doubleSize = ParcelReader.readSize(parcel, header);
                    if (doubleSize == 0) {
                        doubleValue = null;
                    } else {
                        ParcelReader.checkSize(parcel, header, doubleSize, 8);
                        doubleValue = Double.valueOf(parcel.readDouble());
                    }
                }
            } else {
                int longSize = ParcelReader.readSize(parcel, header);
                if (longSize == 0) {
                    longValue = null;
                } else {
                    ParcelReader.checkSize(parcel, header, longSize, 8);
                    longValue = Long.valueOf(parcel.readLong());
                }
            }
        }
        // checkEnd confirms the reader stopped exactly at the block end.
        ParcelReader.checkEnd(parcel, end);
        return new UserAttributeParcel(type, name, timestamp, longValue, floatValue, stringValue, origin, doubleValue);
    }

    @Override
    public final Object[] newArray(int size) {
        return new UserAttributeParcel[size];
    }
}
