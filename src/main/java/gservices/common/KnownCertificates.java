/*
 * Lists the accepted signing certificates; SignatureVerifier always tries index 0 and tries index
 * 1 only when debug signing is allowed.
 */
package gservices.common;

abstract class KnownCertificates {
    static final HashedCertificate[] knownCertificates = {
            CertificateSources.releaseCert,
            CertificateSources.debugCert
    };
}
