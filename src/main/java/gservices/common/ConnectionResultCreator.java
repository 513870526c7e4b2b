/*
 * Rebuilds a ConnectionResult from a SafeParcel-format parcel. It reads the object header to find
 * the end position, then reads field headers until that position, taking field ids 1 to 4 and
 * skipping any others. Fields missing from the parcel keep their defaults of 0 or null.
 */
package gservices.common;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConnectionResultCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(final Parcel parcel) {
      int version = 0;
      int errorCode = 0;
      final int parcelSize = SafeParcelReader.validateObjectHeader(parcel);
      PendingIntent pendingIntent = null;

      String errorText = null;

      // Each header carries the field id and size, which the readers use to consume exactly that
      // field; the loop stops at the end position from validateObjectHeader.
      while (parcel.dataPosition() < parcelSize) {
         final int dataPosition = SafeParcelReader.readHeader(parcel);
         final int fieldId = SafeParcelReader.getFieldId(dataPosition);
         if (fieldId != 1) {
            if (fieldId != 2) {
               if (fieldId != 3) {
                  if (fieldId != 4) {
                     SafeParcelReader.skipUnknownField(parcel, dataPosition);
                  }
                  else{
                     errorText = SafeParcelReader.createString(parcel, dataPosition);
                  }
               }
               else{
                  pendingIntent = SafeParcelReader.createParcelable(parcel, dataPosition, PendingIntent.CREATOR);
               }
            }
            else{
               errorCode = SafeParcelReader.readInt(parcel, dataPosition);
            }
         }
         else{
            version = SafeParcelReader.readInt(parcel, dataPosition);
         }
      }

      // Checks that reading ended exactly at the object end recorded by the header.
      SafeParcelReader.ensureAtEnd(parcel, parcelSize);
      return new ConnectionResult(version, errorCode, pendingIntent, errorText);
   }

   @Override
   public final Object[] newArray(final int size) {
      // Lets the Parcelable machinery allocate arrays of the type this creator builds.
      return new ConnectionResult[size];
   }
}
