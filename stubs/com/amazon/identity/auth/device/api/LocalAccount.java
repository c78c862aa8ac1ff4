// Part of the identity stand-in (see README): the one local account that takes the place of a
// signed-in customer. It is registered on first use, keeps a token and a marketplace (PFM), and
// lives in a LocalKeyValueStore, so it survives a restart; deregistering removes it until the next
// registration.
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;

import com.amazon.identity.auth.device.storage.LocalKeyValueStore;

import java.util.UUID;

final class LocalAccount {
    static final String KEY_DIRECTED_ID = "directed_id";
    static final String KEY_TOKEN = "token";
    static final String KEY_PFM = "PFM";
    /** Keys of an error bundle, as the app reads them. */
    static final String KEY_ERROR_CODE = "com.amazon.dcp.sso.ErrorCode";
    static final String KEY_ERROR_MESSAGE = "com.amazon.dcp.sso.ErrorMessage";
    static final int ERROR_NO_ACCOUNT = 8;
    private static final String KEY_SIGNED_OUT = "signed_out";
    private static final String NAMESPACE = "com.amazon.identity.auth.device.local_account";
    private static final String DEFAULT_PFM = "ATVPDKIKX0DER";

    private LocalAccount() {
    }

    static LocalKeyValueStore store(Context context) {
        return new LocalKeyValueStore(context, NAMESPACE);
    }

    /** @return the directed id of the registered account, or null after a sign-out */
    static synchronized String directedId(Context context) {
        LocalKeyValueStore store = store(context);
        String directedId = store.getStringValue(KEY_DIRECTED_ID);
        return directedId == null && store.getStringValue(KEY_SIGNED_OUT) == null
                ? register(context) : directedId;
    }

    static synchronized String register(Context context) {
        LocalKeyValueStore store = store(context);
        String directedId = store.getStringValue(KEY_DIRECTED_ID);
        if (directedId == null) {
            directedId = "amzn1.account." + UUID.randomUUID().toString().replace("-", "").toUpperCase();
            store.setValue(KEY_TOKEN, "Atza|" + UUID.randomUUID());
            store.setValue(KEY_PFM, DEFAULT_PFM);
            store.setValue(KEY_DIRECTED_ID, directedId);
            store.setValue(KEY_SIGNED_OUT, null);
        }
        return directedId;
    }

    static synchronized boolean deregister(Context context, String directedId) {
        LocalKeyValueStore store = store(context);
        if (directedId == null || !directedId.equals(store.getStringValue(KEY_DIRECTED_ID))) {
            return false;
        }
        store.setValue(KEY_DIRECTED_ID, null);
        store.setValue(KEY_TOKEN, null);
        store.setValue(KEY_PFM, null);
        store.setValue(KEY_SIGNED_OUT, "true");
        return true;
    }

    /** @return the value stored for the account, or null when directedId is not the account's */
    static String attribute(Context context, String directedId, String key) {
        return directedId != null && directedId.equals(directedId(context))
                ? store(context).getStringValue(key) : null;
    }

    /** A request that has already finished, with its result or its error bundle. */
    static MAPFuture<Bundle> done(Bundle result, Bundle error, Callback callback) {
        if (callback != null) {
            if (error == null) {
                callback.onSuccess(result);
            } else {
                callback.onError(error);
            }
        }
        return () -> {
            if (error != null) {
                throw new MAPCallbackErrorException(error);
            }
            return result;
        };
    }

    static Bundle error(int code, String message) {
        Bundle error = new Bundle();
        error.putInt(KEY_ERROR_CODE, code);
        error.putString(KEY_ERROR_MESSAGE, message);
        return error;
    }
}
