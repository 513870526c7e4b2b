/*
 * Rebuilds a StatusResponse from a Parcel by reading safe-parcel headers until the object's end
 * offset, taking the version from field 1 and the ResolveAccountRequest payload from field 2 and
 * skipping any other field number.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StatusResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ResolveAccountRequest payload = null;
        int version = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                version = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                payload = SafeParcelReader.createParcelable(parcel, header, ResolveAccountRequest.CREATOR);
            }
        }
        // Throws if reading did not stop exactly at the end offset; otherwise it builds the
        // response, using version 0 or a null payload for any field that was absent.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new StatusResponse(version, payload);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StatusResponse[size];
    }
}
