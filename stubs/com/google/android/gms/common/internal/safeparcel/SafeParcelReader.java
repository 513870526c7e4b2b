package com.google.android.gms.common.internal.safeparcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.function.Function;

/**
 * Stand-in for the Play services parcel reader: reads what j.b_2 writes. A field is found by its
 * header; unknown fields are skipped; a parcel that ends short throws ParseException.
 */
public final class SafeParcelReader {
    private static final int OBJECT_HEADER = 0x4f45;

    public static class ParseException extends RuntimeException {
        public ParseException(String message) {
            super(message);
        }
    }

    private SafeParcelReader() {
    }

    /**
     * Reads an object's header; returns where the object ends.
     */
    public static int v(Parcel parcel) {
        int header = o(parcel);
        if (header != OBJECT_HEADER) {
            throw new ParseException("Expected object header, got 0x" + Integer.toHexString(header));
        }
        return size(parcel) + parcel.dataPosition();
    }

    /**
     * Reads a field's header.
     */
    public static int o(Parcel parcel) {
        if (parcel.dataAvail() < 8) {
            throw new ParseException("Parcel ends before a header at " + parcel.dataPosition());
        }
        return parcel.readInt();
    }

    /**
     * The field id of a header.
     */
    public static int i(int header) {
        return header & 0xffff;
    }

    public static int q(Parcel parcel, int header) {
        int end = size(parcel) + parcel.dataPosition();
        int value = parcel.readInt();
        parcel.setDataPosition(end);
        return value;
    }

    public static long s(Parcel parcel, int header) {
        int end = size(parcel) + parcel.dataPosition();
        long value = parcel.readLong();
        parcel.setDataPosition(end);
        return value;
    }

    public static String d(Parcel parcel, int header) {
        return nullable(parcel, Parcel::readString);
    }

    public static <T> T c(Parcel parcel, int header, Parcelable.Creator<T> creator) {
        return nullable(parcel, creator::createFromParcel);
    }

    public static ArrayList e(Parcel parcel, int header) {
        return nullable(parcel, p -> p.readArrayList(SafeParcelReader.class.getClassLoader()));
    }

    /**
     * Skips a field.
     */
    public static void u(Parcel parcel, int header) {
        parcel.setDataPosition(size(parcel) + parcel.dataPosition());
    }

    /**
     * Checks that the object was read to its end.
     */
    public static void h(Parcel parcel, int end) {
        if (parcel.dataPosition() != end) {
            throw new ParseException("Overread allowed size end=" + end);
        }
    }

    /**
     * Reads a field that is null when empty, and leaves the parcel at the field's end.
     */
    private static <T> T nullable(Parcel parcel, Function<Parcel, T> reader) {
        int size = size(parcel);
        if (size == 0) return null;
        int end = size + parcel.dataPosition();
        T value = reader.apply(parcel);
        parcel.setDataPosition(end);
        return value;
    }

    private static int size(Parcel parcel) {
        int size = parcel.readInt();
        if (size < 0 || size > parcel.dataAvail()) {
            throw new ParseException("Size " + size + " runs past the parcel's end at " + parcel.dataSize());
        }
        return size;
    }
}
