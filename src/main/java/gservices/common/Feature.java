package gservices.common;

import android.os.Parcel;
import android.os.Parcelable;

import j.a_2;
import j.b_2;

/**
 * A named API feature and its version.
 */
public final class Feature extends a_2 {
   public static final Parcelable.Creator<Feature> CREATOR = new ValueRecordCreator();

   final String name;
   final int legacyVersion;
   final long version;

   public Feature(final String name, final int legacyVersion, final long version) {
      this.name = name;
      this.legacyVersion = legacyVersion;
      this.version = version;
   }

   @Override
   public void writeToParcel(final Parcel parcel, final int flags) {
      final int start = b_2.a(parcel);
      // Ids 1 to 3 are those ValueRecordCreator reads.
      b_2.o(parcel, 1, name, false);
      b_2.j(parcel, 2, legacyVersion);
      b_2.k(parcel, 3, version);
      b_2.b(parcel, start);
   }
}
