package i;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Play services sign-in request parcel: the account asked for.
 */
public class h0 implements Parcelable {
    public static final Parcelable.Creator<h0> CREATOR = new Parcelable.Creator<h0>() {
        @Override
        public h0 createFromParcel(Parcel parcel) {
            return new h0(parcel.readString());
        }

        @Override
        public h0[] newArray(int size) {
            return new h0[size];
        }
    };

    public final String accountName;

    public h0(String accountName) {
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
