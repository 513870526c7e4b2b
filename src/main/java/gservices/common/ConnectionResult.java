package gservices.common;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import j.a_2;
import j.b_2;

/**
 * The outcome of a check of Google Play services: an error code, the intent that resolves it and
 * a message.
 */
public final class ConnectionResult extends a_2 {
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
      final int start = b_2.a(parcel);
      // Ids 1 to 4 are those ConnectionResultCreator reads.
      b_2.j(parcel, 1, version);
      b_2.j(parcel, 2, errorCode);
      b_2.n(parcel, 3, resolution, flags, false);
      b_2.o(parcel, 4, errorMessage, false);
      b_2.b(parcel, start);
   }
}
