/*
 * Wraps a package's signature bytes, giving the base class only the first 25 to hash while
 * certificateBytes returns the whole array, so equals compares every byte.
 */
package gservices.common;

import java.util.Arrays;

final class PackageCertificate extends HashedCertificate {
   private final byte[] bytes;

   PackageCertificate(final byte[] bytes) {
      super(Arrays.copyOfRange(bytes, 0, 25));
      this.bytes = bytes;
   }

   @Override
   final byte[] certificateBytes() {
      return bytes;
   }
}
