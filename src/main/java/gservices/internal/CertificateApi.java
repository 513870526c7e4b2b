package gservices.internal;

import android.os.RemoteException;

import gservices.dynamic.IObjectWrapper;

/**
 * A certificate that may live in another process: its hash, and its bytes behind a wrapper.
 */
public interface CertificateApi {
    int getHash() throws RemoteException;

    IObjectWrapper getWrapper() throws RemoteException;
}
