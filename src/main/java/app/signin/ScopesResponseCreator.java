package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class ScopesResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.v(parcel);
        // Both stay null when the parcel lacks the matching field.
        ArrayList scopes = null;
        String tokenId = null;
        // Fields are matched by id, so their order in the parcel does not matter.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.o(parcel);
            int fieldId = SafeParcelReader.i(header);
            if (fieldId == 1) {
                scopes = SafeParcelReader.e(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.u(parcel, header);
            } else {
                tokenId = SafeParcelReader.d(parcel, header);
            }
        }
        SafeParcelReader.h(parcel, end);
        return new ScopesResponse(scopes, tokenId);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ScopesResponse[size];
    }
}
