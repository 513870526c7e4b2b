/*
 * Carries a list of scope strings and a token id string across a Parcel in safe-parcel form,
 * writing the list as field 1 and the token id as field 2 to match ScopesResponseCreator.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

public final class ScopesResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ScopesResponse> CREATOR = new ScopesResponseCreator();
    private final List scopes;
    private final String tokenId;

    public ScopesResponse(List scopes, String tokenId) {
        this.scopes = scopes;
        this.tokenId = tokenId;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Passing false means a null list or token id is omitted rather than written, so it reads
        // back as null.
        SafeParcelWriter.writeStringList(parcel, 1, this.scopes, false);
        SafeParcelWriter.writeString(parcel, 2, this.tokenId, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
