/*
 * Writes only the status code, as one int, so a parcel round trip restores just that field.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Play services status parcel of a resolved account: a status code.
 */
public class AccountStatus implements Parcelable {
    public static final Parcelable.Creator<AccountStatus> CREATOR = new Parcelable.Creator<AccountStatus>() {
        @Override
        public AccountStatus createFromParcel(Parcel parcel) {
            return new AccountStatus(parcel.readInt());
        }

        @Override
        public AccountStatus[] newArray(int size) {
            return new AccountStatus[size];
        }
    };

    public final int statusCode;

    public AccountStatus(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(statusCode);
    }
}
