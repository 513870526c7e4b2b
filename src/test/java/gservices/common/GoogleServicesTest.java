/*
 * Exercises the app's Google Play services support under Robolectric. It checks that
 * ConnectionResult and Feature survive parcelling, and which certificate and flag combinations
 * SignatureVerifier accepts. It checks what GoogleApiAvailability reports for whatever the shadow
 * package manager holds under the services package name, which messages make AvailabilityHandler
 * post a notification, and that ErrorDialogFragment shows its dialog and relays the cancel.
 * signedPackage builds the PackageInfo fixtures that the signature and availability tests use.
 */
package gservices.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.Parcel;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class GoogleServicesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds an enabled package whose signature array has one entry per given certificate, in
     * order; passing no certificates leaves an empty array, which one test then replaces.
     */
    private static PackageInfo signedPackage(String name, int flags, HashedCertificate... certs) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        info.applicationInfo.enabled = true;
        info.signatures = new Signature[certs.length];
        for (int i = 0; i < certs.length; i++) info.signatures[i] = new Signature(certs[i].certificateBytes());
        return info;
    }

    @Test
    public void connectionResultAndFeatureSurviveTheParcel() {
        PendingIntent resolution = PendingIntent.getActivity(context, 3, new Intent("fix"), PendingIntent.FLAG_IMMUTABLE);
        Parcel parcel = Parcel.obtain();
        new ConnectionResult(1, ConnectionResult.SERVICE_DISABLED, resolution, "disabled").writeToParcel(parcel, 0);
        new Feature("sign_in", 2, 7L).writeToParcel(parcel, 0);
        // Both objects were written back to back into one parcel, so after rewinding they must be
        // read in the same order.
        parcel.setDataPosition(0);

        ConnectionResult result = ConnectionResult.CREATOR.createFromParcel(parcel);
        Feature feature = Feature.CREATOR.createFromParcel(parcel);
        assertEquals(1, result.version);
        assertEquals(ConnectionResult.SERVICE_DISABLED, result.errorCode);
        // The pending intent comes back equal, so the resolution is carried through the parcel.
        assertEquals(resolution, result.resolution);
        assertEquals("disabled", result.errorMessage);
        assertEquals("sign_in", feature.name);
        assertEquals(2, feature.legacyVersion);
        assertEquals(7L, feature.version);
    }

    @Test
    public void releaseCertificateIsGoogleSignedAndDebugOnlyByTheRules() {
        HashedCertificate release = CertificateSources.releaseCert;
        HashedCertificate debug = CertificateSources.debugCert;
        String gms = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE;

        // The release certificate on the services package passes even with the second argument
        // false.
        assertTrue(SignatureVerifier.isGoogleSigned(signedPackage(gms, 0, release), false));
        // A debug certificate on another package is refused when the second argument is false and
        // accepted when it is true.
        assertFalse(SignatureVerifier.isGoogleSigned(signedPackage("other.app", 0, debug), false));
        assertTrue(SignatureVerifier.isGoogleSigned(signedPackage("other.app", 0, debug), true));
        // On the services package itself, the debug certificate passes only when the package
        // carries FLAG_SYSTEM.
        assertFalse(SignatureVerifier.isGoogleSigned(signedPackage(gms, 0, debug), true));
        assertTrue(SignatureVerifier.isGoogleSigned(signedPackage(gms, ApplicationInfo.FLAG_SYSTEM, debug), true));
        // Two signatures fail the check, even when both are the release certificate.
        assertFalse(SignatureVerifier.isGoogleSigned(signedPackage(gms, 0, release, release), true));
        PackageInfo stranger = signedPackage(gms, 0);
        // Bytes that match no known certificate are refused.
        stranger.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        assertFalse(SignatureVerifier.isGoogleSigned(stranger, true));
    }

    @Test
    public void availabilityChecksThePackageAndNotifiesResolvableErrors() {
        // SignatureVerifier keeps a static instance; clearing it stops a verifier left by an
        // earlier test from being reused here.
        AppTestSupport.clear(SignatureVerifier.class, "instance");
        GoogleApiAvailability availability = new GoogleApiAvailability();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        AvailabilityHandler handler = new AvailabilityHandler(availability, context);
        String gms = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_PACKAGE;

        // Nothing is installed under the services package yet, so the check reports it missing.
        assertEquals(ConnectionResult.SERVICE_MISSING, availability.isGooglePlayServicesAvailable(context));
        // Message 2 is expected to post no notification.
        handler.sendEmptyMessage(2);
        // Handler messages wait on the main looper until Robolectric idles it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        // Message 1, sent while the package is missing, posts exactly one notification carrying
        // the retry text.
        handler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals("This app is having trouble with Google Play services. Please try again.",
                shadowOf(notifications.getActiveNotifications()[0].getNotification()).getContentText());
        // Clears that notification so the next empty check sees only what follows.
        notifications.cancelAll();

        PackageInfo installed = signedPackage(gms, 0, CertificateSources.debugCert);
        shadowOf(context.getPackageManager()).installPackage(installed);
        // A debug-signed copy of the services package is reported invalid, and message 1 then
        // posts nothing.
        assertEquals(ConnectionResult.SERVICE_INVALID, availability.isGooglePlayServicesAvailable(context));
        handler.sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        PackageInfo genuine = signedPackage(gms, 0, CertificateSources.releaseCert);
        shadowOf(context.getPackageManager()).installPackage(genuine);
        assertEquals(ConnectionResult.SUCCESS, availability.isGooglePlayServicesAvailable(context));
        // Only the enabled flag changes; the package is installed again and the check then reports
        // it disabled.
        genuine.applicationInfo.enabled = false;
        shadowOf(context.getPackageManager()).installPackage(genuine);
        assertEquals(ConnectionResult.SERVICE_DISABLED, availability.isGooglePlayServicesAvailable(context));
    }

    @Test
    public void errorDialogFragmentShowsTheDialogAndRelaysItsCancel() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Dialog dialog = new AlertDialog.Builder(activity).setMessage("Update Google Play services").create();
        boolean[] cancelled = {false};

        // The listener records the cancel in an array slot, because a lambda can only capture
        // effectively final locals.
        ErrorDialogFragment.newInstance(dialog, d -> cancelled[0] = true)
                .show(activity.getSupportFragmentManager(), "error");
        // show commits the fragment transaction asynchronously; idling the looper lets it run and
        // show the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling the dialog directly reaches the listener given to newInstance and leaves the
        // dialog hidden.
        assertTrue(cancelled[0]);
        assertFalse(dialog.isShowing());
    }
}
