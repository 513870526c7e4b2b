package j;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.function.BiConsumer;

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
        field(parcel, id, value, false, Parcel::writeInt);
    }

    public static void k(Parcel parcel, int id, long value) {
        field(parcel, id, value, false, Parcel::writeLong);
    }

    public static void n(Parcel parcel, int id, Parcelable value, int flags, boolean writeNull) {
        field(parcel, id, value, writeNull, (p, v) -> v.writeToParcel(p, flags));
    }

    public static void o(Parcel parcel, int id, String value, boolean writeNull) {
        field(parcel, id, value, writeNull, Parcel::writeString);
    }

    public static void p(Parcel parcel, int id, List value, boolean writeNull) {
        field(parcel, id, value, writeNull, Parcel::writeList);
    }

    /**
     * Writes one field; a null value is written as an empty field only when writeNull is set.
     */
    private static <T> void field(Parcel parcel, int id, T value, boolean writeNull, BiConsumer<Parcel, T> writer) {
        if (value == null && !writeNull) return;
        int start = begin(parcel, id);
        if (value != null) writer.accept(parcel, value);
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
