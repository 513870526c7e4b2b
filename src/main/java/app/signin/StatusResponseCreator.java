package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import i.h0;

public final class StatusResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.v(parcel);
        // A missing field leaves payload null and version zero.
        h0 payload = null;
        int version = 0;
        // Fields are matched by id, in whatever order they were written.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.o(parcel);
            int fieldId = SafeParcelReader.i(header);
            if (fieldId == 1) {
                version = SafeParcelReader.q(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.u(parcel, header);
            } else {
                payload = (h0) SafeParcelReader.c(parcel, header, h0.CREATOR);
            }
        }
        SafeParcelReader.h(parcel, end);
        return new StatusResponse(version, payload);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StatusResponse[size];
    }
}
