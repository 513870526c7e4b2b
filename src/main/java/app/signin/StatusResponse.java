package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import i.h0;
import j.a_2;
import j.b_2;

/**
 * Parcel form of a version and a payload; the payload is null after reading if its field was
 * absent.
 */
public final class StatusResponse extends a_2 {
    public static final Parcelable.Creator<StatusResponse> CREATOR = new StatusResponseCreator();
    final int version;
    final h0 payload;

    StatusResponse(int version, h0 payload) {
        this.version = version;
        this.payload = payload;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = b_2.a(parcel);
        // Ids must match StatusResponseCreator.
        b_2.j(parcel, 1, this.version);
        b_2.n(parcel, 2, this.payload, flags, false);
        b_2.b(parcel, start);
    }
}
