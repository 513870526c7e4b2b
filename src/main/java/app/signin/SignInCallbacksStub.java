package app.signin;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import q.b_2;
import q.c_2;

/**
 * Stub implementation of an {@link SignInCallbacks} object.
 */
public abstract class SignInCallbacksStub extends b_2 implements SignInCallbacks {

    /**
     * This descriptor string has to match the name the service uses for this callback interface.
     */
    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean U(int code, Parcel in, Parcel out, int flags) {
        switch (code) {
            // Arguments are read in the order the sender wrote them; reordering these reads would
            // misparse what follows.
            case 3:
                c_2.a(in, f.a_2.CREATOR);
                c_2.a(in, SignInResponse.CREATOR);
                c_2.b(in);
                out.writeNoException();
                return true;
            case 4:
            case 6:
                c_2.a(in, Status.CREATOR);
                c_2.b(in);
                out.writeNoException();
                return true;
            case 7:
                c_2.a(in, Status.CREATOR);
                c_2.a(in, GoogleSignInAccount.CREATOR);
                c_2.b(in);
                out.writeNoException();
                return true;
            // Only code 8 passes its argument on, to onResolveAccount; the other codes read their
            // arguments and reply.
            case 8:
                ResolveAccountResponse resolveAccountResponse = (ResolveAccountResponse) c_2.a(in, ResolveAccountResponse.CREATOR);
                c_2.b(in);
                onResolveAccount(resolveAccountResponse);
                out.writeNoException();
                return true;
            case 9:
                c_2.a(in, ScopesResponse.CREATOR);
                c_2.b(in);
                out.writeNoException();
                return true;
            default:
                return false;
        }
    }
}
