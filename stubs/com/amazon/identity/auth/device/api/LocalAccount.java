// Part of the identity stand-in (see README): the one local account that takes the place of a
// signed-in customer. It is registered on first use, keeps a token and a marketplace (PFM), and
// lives in a LocalKeyValueStore, so it survives a restart; deregistering removes it until the next
// registration.
package com.amazon.identity.auth.device.api;

import android.content.Context;

import com.amazon.identity.auth.device.storage.LocalKeyValueStore;

import java.util.UUID;

final class LocalAccount {
    static final String KEY_DIRECTED_ID = "directed_id";
    static final String KEY_TOKEN = "token";
    static final String KEY_PFM = "PFM";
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
}
