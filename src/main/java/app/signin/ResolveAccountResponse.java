/*
 * Carries an account, an AccountStatus and a version number across a Parcel in safe-parcel form,
 * where each value is written under a numbered field. writeToParcel uses fields 1, 2 and 3, and
 * ResolveAccountResponseCreator reads them back by the same numbers, so the two must change
 * together.
 */
package app.signin;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ResolveAccountResponse extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ResolveAccountResponse> CREATOR = new ResolveAccountResponseCreator();
    final int version;
    private final Account account;
    private final AccountStatus status;

    ResolveAccountResponse(int version, Account account, AccountStatus status) {
        this.version = version;
        this.account = account;
        this.status = status;
    }

    public final Account getAccount() {
        return this.account;
    }

    public final AccountStatus getStatus() {
        return this.status;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.version);
        // With the last argument false, a null account is left out rather than written as a null
        // field, and the creator then keeps its null default.
        SafeParcelWriter.writeParcelable(parcel, 2, this.account, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 3, this.status, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
