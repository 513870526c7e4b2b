package app.signin;

import android.os.IInterface;

/**
 * An interface for making callbacks for messages from the sign in service.
 */
public interface SignInCallbacks extends IInterface {
    /**
     * Receives the account result delivered under callback code 8.
     */
    void onResolveAccount(ResolveAccountResponse response);
}
