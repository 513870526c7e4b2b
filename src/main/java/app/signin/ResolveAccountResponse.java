package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

import i.j0;
import j.a_2;
import j.b_2;

/**
 * Result passed to onResolveAccount: a version, an account and a status, the last two possibly
 * null.
 */
public final class ResolveAccountResponse extends a_2 {
    public static final Parcelable.Creator<ResolveAccountResponse> CREATOR = new ResolveAccountResponseCreator();
    final int version;
    private final f.a_2 account;
    private final j0 status;

    ResolveAccountResponse(int version, f.a_2 account, j0 status) {
        this.version = version;
        this.account = account;
        this.status = status;
    }

    public final f.a_2 getAccount() {
        return this.account;
    }

    public final j0 getStatus() {
        return this.status;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = b_2.a(parcel);
        // Ids 1 to 3 must match those checked in ResolveAccountResponseCreator.
        b_2.j(parcel, 1, this.version);
        b_2.n(parcel, 2, this.account, flags, false);
        b_2.n(parcel, 3, this.status, flags, false);
        b_2.b(parcel, start);
    }
}
