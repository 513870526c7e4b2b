/*
 * Answers incoming Binder calls for the sign-in callbacks interface and decodes each call's
 * arguments by transaction code. Only code 8 reaches subclass code, through onResolveAccount;
 * codes 3, 4, 6, 7 and 9 have their arguments read and are then acknowledged with no exception
 * written back, so the caller sees a normal reply.
 */
package app.signin;

import android.accounts.Account;
import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import gservices.internal.BaseStub;
import gservices.internal.Codecs;

/**
 * Stub implementation of an {@link SignInCallbacks} object.
 */
public abstract class SignInCallbacksStub extends BaseStub implements SignInCallbacks {

    public SignInCallbacksStub() {
        // The interface name given here is the one this stub answers to; the sending side must
        // write the same string as its token.
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) {
        switch (code) {
            // Arguments are read in the order they were written, so each case reads its
            // parcelables in the exact sequence the caller sent them, even where the values are
            // then dropped.
            case 3:
                Codecs.createParcelable(in, Account.CREATOR);
                Codecs.createParcelable(in, SignInResponse.CREATOR);
                Codecs.enforceNoDataAvail(in);
                out.writeNoException();
                return true;
            case 4:
            // Codes 4 and 6 share one path that reads a single Status.
            case 6:
                Codecs.createParcelable(in, Status.CREATOR);
                Codecs.enforceNoDataAvail(in);
                out.writeNoException();
                return true;
            case 7:
                Codecs.createParcelable(in, Status.CREATOR);
                Codecs.createParcelable(in, GoogleSignInAccount.CREATOR);
                Codecs.enforceNoDataAvail(in);
                out.writeNoException();
                return true;
            case 8:
                ResolveAccountResponse resolveAccountResponse = Codecs.createParcelable(in, ResolveAccountResponse.CREATOR);
                Codecs.enforceNoDataAvail(in);
                onResolveAccount(resolveAccountResponse);
                out.writeNoException();
                return true;
            case 9:
                Codecs.createParcelable(in, ScopesResponse.CREATOR);
                Codecs.enforceNoDataAvail(in);
                out.writeNoException();
                return true;
            default:
                // Any other code returns false, reporting the transaction as not handled here.
                return false;
        }
    }
}
