package signin;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import gservices.internal.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

/**
 * Reads the default {@link GoogleSignInAccount} kept in the
 * {@code com.google.android.gms.signin} shared preference file.
 */
public class SignInAccountStore {

    /**
     * Key whose value names the default account; that value is then joined into the key of the
     * account's JSON.
     */
    private static final String KEY_DEFAULT_ACCOUNT = "defaultGoogleSignInAccount";
    private static SignInAccountStore sInstance;
    private static final Lock sInstanceLock = new ReentrantLock();

    private final Lock lock = new ReentrantLock();
    private final SharedPreferences prefs;

    /**
     * Uses private preference mode. Callers should go through getInstance so that one
     * instance, and so one lock, serves all reads.
     */
    SignInAccountStore(Context context) {
        prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    /**
     * Gets an instance of this class that operates on the
     * {@code com.google.android.gms.signin} shared preference file.
     */
    public static SignInAccountStore getInstance(Context context) {
        Preconditions.checkNotNull(context);
        sInstanceLock.lock();
        try {
            if (sInstance == null) {
                // Keeps the application context, so the shared instance never holds on to an
                // activity. The lock makes sure only one instance is ever created.
                sInstance = new SignInAccountStore(context.getApplicationContext());
            }
            return sInstance;
        } finally {
            sInstanceLock.unlock();
        }
    }

    private static final String buildKey(String key, String key2) {
        // Joins two parts with a colon, e.g. ("googleSignInAccount", "abc") gives
        // "googleSignInAccount:abc".
        return key + ":" + key2;
    }

    /**
     * Retrieves the stored default {@link GoogleSignInAccount}, or null if there is none
     * or it cannot be parsed.
     */
    public GoogleSignInAccount getDefaultAccount() {
        GoogleSignInAccount googleSignInAccount = null;
        String guidDefaultAccount = getString(KEY_DEFAULT_ACCOUNT);
        // Null or empty means no default account, and the result stays null.
        if (!TextUtils.isEmpty(guidDefaultAccount)) {
            String googleSignInAccountKey = buildKey("googleSignInAccount", guidDefaultAccount);
            String accountAsJson = getString(googleSignInAccountKey);
            if (accountAsJson != null) {
                try {
                    // Unparsable JSON is swallowed, and null is returned.
                    googleSignInAccount = GoogleSignInAccount.fromJson(accountAsJson);
                } catch (JSONException e) {}
            }
        }
        return googleSignInAccount;
    }

    /**
     * Performs an atomic read on the {@link SharedPreferences}.
     */
    protected final String getString(String key) {
        lock.lock();
        try {
            return prefs.getString(key, null);
        } finally {
            lock.unlock();
        }
    }
}
