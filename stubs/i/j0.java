package i;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Play services status parcel of a resolved account: a status code.
 */
public class j0 implements Parcelable {
    public static final Parcelable.Creator<j0> CREATOR = new Parcelable.Creator<j0>() {
        @Override
        public j0 createFromParcel(Parcel parcel) {
            return new j0(parcel.readInt());
        }

        @Override
        public j0[] newArray(int size) {
            return new j0[size];
        }
    };

    public final int statusCode;

    public j0(int statusCode) {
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
