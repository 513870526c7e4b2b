/*
 * Carries a version, an integer code and an optional Intent across a Parcel in safe-parcel form,
 * under field numbers 1, 2 and 3, which SignInResponseCreator reads back.
 */
package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SignInResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SignInResponse> CREATOR = new SignInResponseCreator();
    final int version;
    private int code;
    private Intent intent;

    SignInResponse(int version, int code, Intent intent) {
        this.version = version;
        this.code = code;
        this.intent = intent;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        SafeParcelWriter.writeInt(parcel, 2, this.code);
        // Because the last argument is false, a null intent is left out of the parcel and reads
        // back as null.
        SafeParcelWriter.writeParcelable(parcel, 3, this.intent, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
