/*
 * Checks the Play services package on this device and reports problems.
 * isGooglePlayServicesAvailable looks up the package, then tests whether it is enabled and
 * Google-signed, and returns the first failing ConnectionResult code or SUCCESS.
 * isUserResolvableError marks which codes count as fixable by the user. showErrorNotification
 * posts a fixed warning notification.
 */
package gservices.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Checks that Google Play services is installed, enabled and genuine on this device.
 */
public class GoogleApiAvailability {
   public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";
   private static final String CHANNEL_ID = "com.google.android.gms.availability";
   private static final int NOTIFICATION_ID = 39789;

   /**
    * One of ConnectionResult's status codes.
    */
   public int isGooglePlayServicesAvailable(final Context context) {
      final PackageInfo info;
      try {
         // GET_SIGNATURES makes the returned info carry the signatures that isGoogleSigned
         // inspects.
         info = context.getPackageManager().getPackageInfo(
               GOOGLE_PLAY_SERVICES_PACKAGE, PackageManager.GET_SIGNATURES);
      } catch (PackageManager.NameNotFoundException e) {
         // A package that is not installed ends the check before any other test runs.
         return ConnectionResult.SERVICE_MISSING;
      }
      if (!info.applicationInfo.enabled) {
         return ConnectionResult.SERVICE_DISABLED;
      }
      SignatureVerifier.getInstance(context);
      if (!SignatureVerifier.isGoogleSigned(info, true)) {
         return ConnectionResult.SERVICE_INVALID;
      }
      return ConnectionResult.SUCCESS;
   }

   public boolean isUserResolvableError(final int errorCode) {
      // SERVICE_INVALID, returned for a package that is not Google-signed, is not in this set.
      return errorCode == ConnectionResult.SERVICE_MISSING
            || errorCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
            || errorCode == ConnectionResult.SERVICE_DISABLED;
   }

   public void showErrorNotification(final Context context, final int errorCode) {
      final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      final Notification.Builder builder;
      // Notification channels exist from API 26, and later Notification.Builder constructors
      // require a channel id.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         manager.createNotificationChannel(new NotificationChannel(
               CHANNEL_ID, "Google Play services", NotificationManager.IMPORTANCE_DEFAULT));
         builder = new Notification.Builder(context, CHANNEL_ID);
      } else {
         builder = new Notification.Builder(context);
      }
      final Notification notification = builder
            .setSmallIcon(android.R.drawable.stat_sys_warning)
            .setContentTitle("Google Play services")
            .setContentText(context.getString(GmsResourceIds.common_google_play_services_unknown_issue))
            .setAutoCancel(true)
            .build();
      // Posting under a fixed id replaces any earlier notification from this method instead of
      // adding another.
      manager.notify(NOTIFICATION_ID, notification);
   }
}
