/*
 * Decides whether a package is signed with one of the known certificates. getInstance initializes
 * CertificateSources and creates one shared instance under a class lock. isGoogleSigned picks the
 * certificate set, and matchSignature compares the package's single signature against that set by
 * hash and then by bytes.
 */
package gservices.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.util.Log;

import gservices.internal.Preconditions;

public class SignatureVerifier {

    private static SignatureVerifier instance;
    private final Context appContext;

    public SignatureVerifier(final Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * The null check runs before the lock; CertificateSources is initialized once, with the first
     * context passed, and later contexts are ignored.
     */
    public static SignatureVerifier getInstance(final Context context) {
        Preconditions.checkNotNull(context);
        synchronized (SignatureVerifier.class) {
            if (instance == null) {
                CertificateSources.initialize(context);
                instance = new SignatureVerifier(context);
            }
        }
        return instance;
    }

    /**
     * Returns the first listed certificate equal to the package's signature, or null when there is
     * no match, no signature array, or a signer count other than one.
     */
    final static HashedCertificate matchSignature(
            final PackageInfo pkg,
            final HashedCertificate... certs) {

        if (pkg.signatures == null) {
            return null;
        }

        if (pkg.signatures.length != 1) {
            Log.w("GoogleSignatureVerifier", "Package has more than one signature.");
            return null;
        }

        final PackageCertificate candidate =
                new PackageCertificate(pkg.signatures[0].toByteArray());

        for (int i = 0; i < certs.length; i++) {
            // equals is called on the known certificate with the candidate as argument, so
            // HashedCertificate.equals decides the match.
            if (certs[i].equals(candidate)) {
                return certs[i];
            }
        }
        return null;
    }

    public final static boolean isGoogleSigned(
            PackageInfo pkg,
            boolean ignoreDebugSigning) {

        // The flag only ever narrows here: true stays true except for the two listed package names
        // installed without a system flag, and false is never changed.
        if (ignoreDebugSigning) {

            if (pkg != null) {

                final String packageName = pkg.packageName;

                if (("com.android.vending".equals(packageName)
                        || "com.google.android.gms".equals(packageName))) {

                    final ApplicationInfo applicationInfo = pkg.applicationInfo;

                    // For these two package names, the debug certificate is kept only when the app
                    // is installed as a system app or an update to one.
                    if (applicationInfo == null
                            || (applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) == 0) {
                        ignoreDebugSigning = false;
                    } else {
                        ignoreDebugSigning = true;
                    }
                }
            }
        }
        // A null package or signature array gives false before any matching; otherwise true tries
        // both known certificates and false only the first.
        return pkg != null
                && pkg.signatures != null
                && matchSignature(
                pkg,
                ignoreDebugSigning
                        ? KnownCertificates.knownCertificates
                        : new HashedCertificate[]{KnownCertificates.knownCertificates[0]})
                != null;
    }
}
