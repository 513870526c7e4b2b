/*
 * Sends calls to a remote sign-in service through a Binder, tagging each one with the sign-in
 * service interface token.
 */
package app.signin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import gservices.internal.BaseProxy;
import gservices.internal.Codecs;

public final class SignInServiceProxy extends BaseProxy {
    SignInServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    /**
     * Issue a sign-in request, linking it to {@code callbacks} and {@code request}.
     */
    public final void sendSignInRequest(StatusResponse request, SignInCallbacks callbacks) throws RemoteException {
        // The token, the request and then the callback binder are written in that order, and the
        // receiving side reads them in turn when handling transaction code 12.
        Parcel data = obtainAndWriteInterfaceToken();
        Codecs.writeParcelable(data, request);
        Codecs.writeStrongBinder(data, callbacks);
        transactAndReadExceptionReturnVoid(12, data);
    }
}
