/*
 * Carries a version number and a ResolveAccountRequest payload across a Parcel in safe-parcel
 * form, as fields 1 and 2, which StatusResponseCreator reads back; SignInServiceProxy sends it as
 * the request argument of its sign-in call.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class StatusResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StatusResponse> CREATOR = new StatusResponseCreator();
    final int version;
    final ResolveAccountRequest payload;

    StatusResponse(int version, ResolveAccountRequest payload) {
        this.version = version;
        this.payload = payload;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        // A null payload is omitted rather than written.
        SafeParcelWriter.writeParcelable(parcel, 2, this.payload, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
