package app.signin;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import j.a_2;
import j.b_2;

/**
 * Parcel form of a sign-in result: a version, a code and an intent that may be null.
 */
public final class SignInResponse extends a_2 {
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
        int start = b_2.a(parcel);
        // Ids 1 to 3 must stay in step with the ids SignInResponseCreator checks.
        b_2.j(parcel, 1, this.version);
        b_2.j(parcel, 2, this.code);
        b_2.n(parcel, 3, this.intent, flags, false);
        b_2.b(parcel, start);
    }
}
