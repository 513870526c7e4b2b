package gservices.common;

import android.content.Context;

/**
 * Stand-in for the Play services store of known signing certificates. The real certificates can't
 * be had here; these are placeholder certificates of this project's own making, so the matching
 * rules of SignatureVerifier run against them.
 */
final class CertificateSources {
   static final HashedCertificate releaseCert = new PlaceholderCertificate(
         "Placeholder release signing certificate of this project, not a real key");
   static final HashedCertificate debugCert = new PlaceholderCertificate(
         "Placeholder debug signing certificate of this project, not a real key");
   private CertificateSources() {
   }

   /**
    * The placeholders are built in, so there is nothing to load.
    */
   static void initialize(final Context context) {
   }

   private static final class PlaceholderCertificate extends CachedCertificate {
      private final String text;

      PlaceholderCertificate(final String text) {
         super(java.util.Arrays.copyOfRange(asciiBytes(text), 0, 25));
         this.text = text;
      }

      @Override
      protected byte[] computeBytes() {
         return asciiBytes(text);
      }
   }
}
