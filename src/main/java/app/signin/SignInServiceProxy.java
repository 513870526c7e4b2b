package app.signin;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import q.a_2;
import q.c_2;

public final class SignInServiceProxy extends a_2 {
    SignInServiceProxy(IBinder iBinder) {
        // This descriptor string must match the interface name the service uses.
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    /**
     * Issue a sign-in request, linking it to {@code callbacks} and {@code request}.
     */
    public final void sendSignInRequest(StatusResponse request, SignInCallbacks callbacks) throws RemoteException {
        Parcel data = b();
        // The request goes first, then the callbacks; the other side reads them back in this same
        // order.
        c_2.c(data, request);
        c_2.d(data, callbacks);
        e(12, data);
    }
}
