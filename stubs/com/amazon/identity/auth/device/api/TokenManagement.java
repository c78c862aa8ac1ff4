// Stand-in for the identity library's token access (see README: identity stand-in): hands out the
// token of the local account.
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;

public class TokenManagement {
    public static final String KEY_VALUE = "value_key";
    private static final int ERROR_NO_ACCOUNT = 8;

    private final Context context;

    public TokenManagement(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Finishes at once: the callback, when given, is called before this returns.
     */
    public MAPFuture<Bundle> getToken(String directedId, String tokenKey, Bundle options, Callback callback) {
        String token = LocalAccount.attribute(context, directedId, LocalAccount.KEY_TOKEN);
        if (token == null) {
            return MAPFuture.done(null, MAPFuture.error(ERROR_NO_ACCOUNT, "No token for " + directedId), callback);
        }
        Bundle result = new Bundle();
        result.putString(KEY_VALUE, token);
        return MAPFuture.done(result, null, callback);
    }
}
