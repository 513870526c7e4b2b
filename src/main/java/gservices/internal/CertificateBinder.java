package gservices.internal;

/**
 * Base of the certificates this process holds itself.
 */
public abstract class CertificateBinder implements CertificateApi {
}
