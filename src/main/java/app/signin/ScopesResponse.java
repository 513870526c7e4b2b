package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import j.a_2;
import j.b_2;

/**
 * Parcel form of a scope list and a token id; either is null after reading if its field was
 * absent.
 */
public final class ScopesResponse extends a_2 {
    public static final Parcelable.Creator<ScopesResponse> CREATOR = new ScopesResponseCreator();
    private final List scopes;
    private final String tokenId;

    public ScopesResponse(List scopes, String tokenId) {
        this.scopes = scopes;
        this.tokenId = tokenId;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = b_2.a(parcel);
        // Ids 1 and 2 must match those checked in ScopesResponseCreator.
        b_2.p(parcel, 1, this.scopes, false);
        b_2.o(parcel, 2, this.tokenId, false);
        b_2.b(parcel, start);
    }
}
