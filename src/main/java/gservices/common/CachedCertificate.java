/*
 * Keeps certificate bytes produced by computeBytes behind a weak reference and recomputes them
 * whenever the garbage collector has cleared the cached copy.
 */
package gservices.common;

import java.lang.ref.WeakReference;

abstract class CachedCertificate extends HashedCertificate {

   /**
    * One shared empty reference whose get returns null, so the first certificateBytes call
    * computes the bytes.
    */
   private static final WeakReference EMPTY_REF = new WeakReference(null);
   private WeakReference cachedBytes;

   CachedCertificate(final byte[] bytes) {
      super(bytes);
      this.cachedBytes = CachedCertificate.EMPTY_REF;
   }

   protected abstract byte[] computeBytes();

   @Override
   final byte[] certificateBytes() {
      // The local keeps a strong reference, so the array cannot be cleared between being stored
      // and returned; the lock makes check and store one step.
      synchronized(this){
         byte[] computedBytes = (byte[])this.cachedBytes.get();
         if (computedBytes == null) {
            computedBytes = this.computeBytes();
            this.cachedBytes = new WeakReference(computedBytes);
         }
         return computedBytes;
      }
   }
}
