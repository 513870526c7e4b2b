/*
 * Handles message code 1 by checking Google Play services availability and posting an error
 * notification when the result is one the user can resolve; any other code is only logged. It runs
 * on the constructing thread's Looper, or on the main Looper when that thread has none.
 */
package gservices.common;

import android.content.Context;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import gservices.base.BaseHandler;

final class AvailabilityHandler extends BaseHandler {
   private final Context appContext;
   final GoogleApiAvailability owner;

   public AvailabilityHandler(final GoogleApiAvailability googleApiAvailability, final Context context) {
      super(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());
      this.owner = googleApiAvailability;
      // Keeping the application context rather than the given one means the handler holds no
      // shorter-lived context such as an activity.
      this.appContext = context.getApplicationContext();
   }

   @Override
   public final void handleMessage(final Message message) {
      final int what = message.what;

      if (what != 1) {
         Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + what);
      }
      else {
         final int googlePlayServicesAvailable = owner.isGooglePlayServicesAvailable(this.appContext);
         if (owner.isUserResolvableError(googlePlayServicesAvailable)) {
            owner.showErrorNotification(this.appContext, googlePlayServicesAvailable);
         }
      }
   }
}
