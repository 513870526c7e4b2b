/*
 * Parcels only the account name, as one string; a null name comes back as null.
 */
package app.signin;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Play services sign-in request parcel: the account asked for.
 */
public class ResolveAccountRequest implements Parcelable {
    public static final Parcelable.Creator<ResolveAccountRequest> CREATOR = new Parcelable.Creator<ResolveAccountRequest>() {
        @Override
        public ResolveAccountRequest createFromParcel(Parcel parcel) {
            return new ResolveAccountRequest(parcel.readString());
        }

        @Override
        public ResolveAccountRequest[] newArray(int size) {
            return new ResolveAccountRequest[size];
        }
    };

    public final String accountName;

    public ResolveAccountRequest(String accountName) {
        this.accountName = accountName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(accountName);
    }
}
