/*
 * Robolectric tests for the sign-in parcel types, the callback stub, the service proxy and the
 * account store. Parcel round trips check that each response type reads back what it wrote, either
 * field by field or by comparing marshalled bytes. Hand-built safe-parcel headers check that
 * creators skip unknown field ids and throw on truncated data. Raw binder transactions check which
 * codes the callback stub handles and what the proxy writes. The store test writes shared
 * preferences directly after clearing the cached singleton.
 */
package app.signin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import gservices.internal.Codecs;
import signin.SignInAccountStore;
import support.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private static final String CALLBACKS = "com.google.android.gms.signin.internal.ISignInCallbacks";

    /**
     * Writes the value and rewinds to position 0 so the creator reads from the start. The finally
     * block recycles the parcel even when reading throws.
     */
    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void responsesSurviveTheParcel() {
        ResolveAccountResponse resolved = roundTrip(
                new ResolveAccountResponse(2, new Account("user@example.com", "com.google"), new AccountStatus(7)),
                ResolveAccountResponse.CREATOR);
        assertEquals(2, resolved.version);
        assertEquals("user@example.com", resolved.getAccount().name);
        assertEquals("com.google", resolved.getAccount().type);
        assertEquals(7, resolved.getStatus().statusCode);

        ScopesResponse scopes = new ScopesResponse(Arrays.asList("email", "profile"), "token");
        // These two types are compared as marshalled bytes. If writing the read-back copy gives
        // the same bytes as the original, every written field survived, and no getters are needed.
        assertArrayEquals(marshalled(scopes), marshalled(roundTrip(scopes, ScopesResponse.CREATOR)));
        SignInResponse signIn = new SignInResponse(1, 4, new Intent("resolve"));
        assertArrayEquals(marshalled(signIn), marshalled(roundTrip(signIn, SignInResponse.CREATOR)));
        StatusResponse request = roundTrip(new StatusResponse(3, new ResolveAccountRequest("user@example.com")), StatusResponse.CREATOR);
        assertEquals(3, request.version);
        assertEquals("user@example.com", request.payload.accountName);
        // A null payload must also come back as null rather than as an empty request.
        assertNull(roundTrip(new StatusResponse(3, null), StatusResponse.CREATOR).payload);
    }

    /**
     * No rewind is needed here because marshall returns the parcel's whole data.
     */
    private static byte[] marshalled(Parcelable value) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        byte[] bytes = parcel.marshall();
        parcel.recycle();
        return bytes;
    }

    @Test
    public void creatorsSkipUnknownFieldsAndRejectShortParcels() {
        Parcel parcel = Parcel.obtain();
        // beginObjectHeader reserves a header that finishObjectHeader fills with the length. Field
        // 9 is unknown to the creator and field 1 is never written, so the read must skip field 9
        // and leave version at its default 0.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 9, 123);
        SafeParcelWriter.writeInt(parcel, 2, 5);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        SignInResponse response = SignInResponse.CREATOR.createFromParcel(parcel);
        assertEquals(0, response.version);

        Parcel shortParcel = Parcel.obtain();
        new StatusResponse(3, new ResolveAccountRequest("user@example.com")).writeToParcel(shortParcel, 0);
        // Cutting the last 8 bytes leaves a header that claims more data than the parcel holds, so
        // the creator must throw ParseException instead of returning an object.
        shortParcel.setDataSize(shortParcel.dataSize() - 8);
        shortParcel.setDataPosition(0);
        try {
            StatusResponse.CREATOR.createFromParcel(shortParcel);
            // This line is reached only if parsing succeeded, which fails the test.
            throw new AssertionError("read a short parcel");
        } catch (SafeParcelReader.ParseException expected) {
        }
    }

    /**
     * Keeps the last response passed to onResolveAccount so a test can check that a transaction
     * reached it.
     */
    private static class RecordingCallbacks extends SignInCallbacksStub {
        ResolveAccountResponse received;

        @Override
        public void onResolveAccount(ResolveAccountResponse response) {
            received = response;
        }
    }

    /**
     * Builds a call the way a remote caller would: interface token first, then each argument
     * through Codecs.writeParcelable. The reply is checked for an exception only when the code was
     * handled, so a handler that threw fails the test here. The returned flag tells whether the
     * stub recognised the code.
     */
    private static boolean transact(IBinder binder, int code, Parcelable... args) throws Exception {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(CALLBACKS);
        for (Parcelable arg : args) Codecs.writeParcelable(data, arg);
        boolean handled = binder.transact(code, data, reply, 0);
        if (handled) {
            reply.setDataPosition(0);
            reply.readException();
        }
        return handled;
    }

    @Test
    public void callbacksStubDispatchesItsCodes() throws Exception {
        RecordingCallbacks callbacks = new RecordingCallbacks();
        ResolveAccountResponse response = new ResolveAccountResponse(1, new Account("a@example.com", "com.google"), null);

        // Code 8 reaches onResolveAccount, as the recorded account name shows.
        assertTrue(transact(callbacks, 8, response));
        assertEquals("a@example.com", callbacks.received.getAccount().name);

        Status status = new Status(0, "ok");
        assertTrue(transact(callbacks, 3, new Account("a@example.com", "com.google"), new SignInResponse(1, 0, null)));
        assertTrue(transact(callbacks, 4, status));
        assertTrue(transact(callbacks, 6, status));
        assertTrue(transact(callbacks, 7, status, new GoogleSignInAccount("1", "a@example.com", null)));
        assertTrue(transact(callbacks, 9, new ScopesResponse(new ArrayList(), null)));
        // Code 5 is not handled, so transact returns false and no reply is read.
        assertFalse(transact(callbacks, 5));
    }

    @Test
    public void proxySendsTheSignInRequest() throws Exception {
        RecordingCallbacks callbacks = new RecordingCallbacks();
        final Object[] seen = new Object[3];
        // Records the code, the decoded request and the callback binder in the order the proxy
        // writes them. enforceInterface rejects the call if the proxy wrote a different token.
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.gms.signin.internal.ISignInService");
                seen[0] = code;
                seen[1] = Codecs.createParcelable(data, StatusResponse.CREATOR);
                seen[2] = data.readStrongBinder();
                reply.writeNoException();
                return true;
            }
        };

        new SignInServiceProxy(service).sendSignInRequest(new StatusResponse(4, new ResolveAccountRequest("b@example.com")), callbacks);

        assertEquals(12, seen[0]);
        assertEquals("b@example.com", ((StatusResponse) seen[1]).payload.accountName);
        // The binder stays in one process, so readStrongBinder returns the very callbacks object
        // that was sent.
        assertSame(callbacks, seen[2]);
    }

    @Test
    public void storeReadsTheDefaultAccount() {
        // Clears the cached instance so getInstance builds a store for this test's context.
        AppTestSupport.clear(SignInAccountStore.class, "sInstance");
        Context context = RuntimeEnvironment.getApplication();
        SignInAccountStore store = SignInAccountStore.getInstance(context);
        assertNull(store.getDefaultAccount());

        // The default key holds an account id, and the account JSON sits under a key built from
        // that id. commit writes synchronously, so the next read sees it.
        context.getSharedPreferences("com.google.android.gms.signin", 0).edit()
                .putString("defaultGoogleSignInAccount", "42")
                .putString("googleSignInAccount:42", "{\"id\":\"42\",\"email\":\"c@example.com\"}")
                .commit();
        assertEquals("c@example.com", store.getDefaultAccount().email);

        context.getSharedPreferences("com.google.android.gms.signin", 0).edit()
                .putString("googleSignInAccount:42", "{broken").commit();
        // JSON that cannot be parsed gives null rather than an exception. The same store instance
        // rereads the preferences on each call.
        assertNull(store.getDefaultAccount());
    }
}
