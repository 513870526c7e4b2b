package j;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Stand-in for the Play services parcel writer. An object is a header (marker, size) followed by
 * its fields; each field is a header int (its id) and a size int, then its bytes. SafeParcelReader
 * reads the same form.
 */
public final class b_2 {
    static final int OBJECT_HEADER = 0x4f45;

    private b_2() {
    }

    /**
     * Begins an object; returns where its fields start.
     */
    public static int a(Parcel parcel) {
        return begin(parcel, OBJECT_HEADER);
    }

    /**
     * Ends the object begun at start.
     */
    public static void b(Parcel parcel, int start) {
        end(parcel, start);
    }

    public static void j(Parcel parcel, int id, int value) {
        int start = begin(parcel, id);
        parcel.writeInt(value);
        end(parcel, start);
    }

    public static void k(Parcel parcel, int id, long value) {
        int start = begin(parcel, id);
        parcel.writeLong(value);
        end(parcel, start);
    }

    public static void n(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        if (value == null) {
            if (writeNull) end(parcel, begin(parcel, id));
            return;
        }
        int start = begin(parcel, id);
        value.writeToParcel(parcel, flags);
        end(parcel, start);
    }

    public static void o(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) end(parcel, begin(parcel, id));
            return;
        }
        int start = begin(parcel, id);
        parcel.writeString(value);
        end(parcel, start);
    }

    public static void p(Parcel parcel, int id, List value, boolean writeNull) {
        if (value == null) {
            if (writeNull) end(parcel, begin(parcel, id));
            return;
        }
        int start = begin(parcel, id);
        parcel.writeList(value);
        end(parcel, start);
    }

    private static int begin(Parcel parcel, int id) {
        parcel.writeInt(id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    private static void end(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
