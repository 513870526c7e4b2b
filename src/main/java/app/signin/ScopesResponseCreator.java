/*
 * Rebuilds a ScopesResponse from a Parcel by reading safe-parcel fields up to the object's end
 * offset: field 1 becomes the scope list, field 2 the token id, and any other number is skipped so
 * that extra fields do not stop the read.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class ScopesResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList scopes = null;
        String tokenId = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                scopes = SafeParcelReader.createStringList(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                tokenId = SafeParcelReader.createString(parcel, header);
            }
        }
        // Throws if the read position is not exactly at the end offset, which catches a field
        // whose declared length did not match what was consumed.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ScopesResponse(scopes, tokenId);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ScopesResponse[size];
    }
}
