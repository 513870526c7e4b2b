/*
 * Describes an API feature by its name, an int legacy version and a long version, and parcels the
 * three as a SafeParcelable that ValueRecordCreator rebuilds through CREATOR.
 */
package gservices.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * A named API feature and its version.
 */
public final class Feature extends AbstractSafeParcelable {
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
      // The start position marks where finishObjectHeader later writes the object's total length.
      final int start = SafeParcelWriter.beginObjectHeader(parcel);
      // Ids 1 to 3 are those ValueRecordCreator reads.
      SafeParcelWriter.writeString(parcel, 1, name, false);
      SafeParcelWriter.writeInt(parcel, 2, legacyVersion);
      // The version goes out as a long, so values beyond int range pass through intact.
      SafeParcelWriter.writeLong(parcel, 3, version);
      SafeParcelWriter.finishObjectHeader(parcel, start);
   }
}
