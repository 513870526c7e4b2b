/*
 * Base for certificates compared by bytes. The constructor needs exactly 25 bytes and stores their
 * Arrays.hashCode. equals first compares that hash with any CertificateApi's getHash, then unwraps
 * the other's bytes from its wrapper and compares them with certificateBytes. A RemoteException
 * during comparison is logged and counts as not equal.
 */
package gservices.common;

import android.os.RemoteException;
import android.util.Log;

import gservices.dynamic.IObjectWrapper;
import gservices.dynamic.ObjectWrapper;
import gservices.internal.CertificateApi;
import gservices.internal.CertificateBinder;
import gservices.internal.Preconditions;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

abstract class HashedCertificate extends CertificateBinder {
   private final int hash;

   protected HashedCertificate(final byte[] bytes) {
      // Only these 25 bytes feed the hash; subclasses may return longer arrays from
      // certificateBytes, so the hash is a quick filter and the full comparison in equals decides.
      Preconditions.checkArgument(bytes.length == 25);
      this.hash = Arrays.hashCode(bytes);
   }

   /**
    * ISO-8859-1 maps each char up to 255 to one byte, and every JVM must support it, so the
    * exception cannot occur and becomes an AssertionError.
    */
   protected static final byte[] asciiBytes(final String s) {
      try {
         return s.getBytes("ISO-8859-1");
      }
      catch (UnsupportedEncodingException encodingException) {
         throw new AssertionError(encodingException);
      }
   }

   abstract byte[] certificateBytes();

   @Override
   public final int getHash() {
      return this.hash;
   }

   @Override
   public final IObjectWrapper getWrapper() {
      // Wraps the full certificate bytes so another implementation can read them in its own
      // equals.
      return ObjectWrapper.wrap(this.certificateBytes());
   }

   @Override
   public final boolean equals(Object object) {
      if (object != null && object instanceof CertificateApi) {
         try {
            final CertificateApi certificate = (CertificateApi) object;
            if (certificate.getHash() != this.hash) {
               return false;
            }
            else{
               final IObjectWrapper wrapper = certificate.getWrapper();

               if (wrapper == null) {
                  return false;
               }
               else {
                  final byte[] bytes =
                          (byte[])ObjectWrapper.unwrap(wrapper);
                  return Arrays.equals(this.certificateBytes(), bytes);
               }
            }
         }
         catch (RemoteException remoteException) {
            Log.e("GoogleCertificates", "Failed to get Google certificates from remote", remoteException);
            return false;
         }
      }
      else{
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // Equal objects always share this hash, because equals returns false whenever the hashes
      // differ.
      return this.hash;
   }
}
