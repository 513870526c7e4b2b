package f;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the Play services account parcel: an account name and type.
 */
public class a_2 implements Parcelable {
    public static final Parcelable.Creator<a_2> CREATOR = new Parcelable.Creator<a_2>() {
        @Override
        public a_2 createFromParcel(Parcel parcel) {
            return new a_2(parcel.readString(), parcel.readString());
        }

        @Override
        public a_2[] newArray(int size) {
            return new a_2[size];
        }
    };

    public final String name;
    public final String type;

    public a_2(String name, String type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeString(type);
    }
}
