/*
 * Carries a Google Play services check result as a SafeParcelable: a version, a status code, an
 * optional resolving PendingIntent and a message. writeToParcel writes the four fields under
 * numbered ids, and CREATOR rebuilds the object from them. The status constants are the values
 * GoogleApiAvailability returns.
 */
package gservices.common;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * The outcome of a check of Google Play services: an error code, the intent that resolves it and
 * a message.
 */
public final class ConnectionResult extends AbstractSafeParcelable {
   public static final int SUCCESS = 0;
   public static final int SERVICE_MISSING = 1;
   public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
   public static final int SERVICE_DISABLED = 3;
   public static final int SERVICE_INVALID = 9;
   public static final Parcelable.Creator<ConnectionResult> CREATOR = new ConnectionResultCreator();

   final int version;
   final int errorCode;
   final PendingIntent resolution;
   final String errorMessage;

   ConnectionResult(final int version, final int errorCode, final PendingIntent resolution, final String errorMessage) {
      this.version = version;
      this.errorCode = errorCode;
      this.resolution = resolution;
      this.errorMessage = errorMessage;
   }

   @Override
   public void writeToParcel(final Parcel parcel, final int flags) {
      // beginObjectHeader returns the start position, which finishObjectHeader needs to record the
      // object's length.
      final int start = SafeParcelWriter.beginObjectHeader(parcel);
      // Ids 1 to 4 are those ConnectionResultCreator reads.
      SafeParcelWriter.writeInt(parcel, 1, version);
      SafeParcelWriter.writeInt(parcel, 2, errorCode);
      // With writeNull false, a null resolution or message is left out of the parcel instead of
      // being written as null.
      SafeParcelWriter.writeParcelable(parcel, 3, resolution, flags, false);
      SafeParcelWriter.writeString(parcel, 4, errorMessage, false);
      SafeParcelWriter.finishObjectHeader(parcel, start);
   }
}
