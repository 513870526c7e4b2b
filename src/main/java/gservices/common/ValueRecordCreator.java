/*
 * Rebuilds a Feature from a SafeParcel-format parcel, reading field 1 as the name, 2 as an int
 * legacy version and 3 as a long version. Unknown ids are skipped, so the parcel can carry fields
 * this reader does not know. Missing fields leave null, 0 and -1.
 */
package gservices.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ValueRecordCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(final Parcel parcel) {
      String name = null;
      int legacyVersion = 0;
      final int parcelSize = SafeParcelReader.validateObjectHeader(parcel);
      long version = -1L;

      while (parcel.dataPosition() < parcelSize) {
         final int dataPosition = SafeParcelReader.readHeader(parcel);
         final int fieldId = SafeParcelReader.getFieldId(dataPosition);
         if (fieldId != 1) {
            if (fieldId != 2) {
               if (fieldId != 3) {
                  SafeParcelReader.skipUnknownField(parcel, dataPosition);
               }
               else{
                  version = SafeParcelReader.readLong(parcel, dataPosition);
               }
            }
            else{
               legacyVersion = SafeParcelReader.readInt(parcel, dataPosition);
            }
         }
         else{
            name = SafeParcelReader.createString(parcel, dataPosition);
         }
      }

      // Checks that reading ended exactly at the object end recorded by validateObjectHeader.
      SafeParcelReader.ensureAtEnd(parcel, parcelSize);
      return new Feature(name, legacyVersion, version);
   }

   @Override
   public final Object[] newArray(final int size) {
      // Lets the Parcelable machinery allocate Feature arrays of the requested size.
      return new Feature[size];
   }
}
