package j;

import android.os.Parcelable;

/**
 * Stand-in for the Play services base of parcels written with b_2.
 */
public abstract class a_2 implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
