// Stand-in for the identity library's account manager (see README: identity stand-in). Sign-in is
// not rebuilt: it holds one local account (LocalAccount) that reads as registered. Registering and
// deregistering it tell the app through a broadcast to its own package, with the directed id as an
// extra, as an account change would.
package com.amazon.identity.auth.device.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class MAPAccountManager {
    public static final String ACTION_ACCOUNT_ADDED = "com.amazon.identity.auth.device.api.action.ACCOUNT_ADDED";
    public static final String ACTION_ACCOUNT_REMOVED = "com.amazon.identity.auth.device.api.action.ACCOUNT_REMOVED";
    public static final String KEY_DIRECTED_ID = "com.amazon.identity.auth.device.api.directedid";
    /** The sign-in's cookies (a String[]) in the bundle of a successful registration. */
    public static final String KEY_COOKIES = "com.amazon.identity.auth.device.api.cookies";
    private static final int ERROR_NO_ACCOUNT = 8;

    private final Context context;

    public MAPAccountManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getAccount() {
        return LocalAccount.directedId(context);
    }

    public boolean isAccountRegistered(String directedId) {
        return directedId != null && directedId.equals(getAccount());
    }

    public MAPFuture<Bundle> registerAccountWithUI(Activity activity, SigninOption option, Bundle options,
                                                   Callback callback) {
        boolean added = getAccount() == null;
        Bundle result = new Bundle();
        result.putString(KEY_DIRECTED_ID, LocalAccount.register(context));
        result.putStringArray(KEY_COOKIES, new String[0]);
        if (added) {
            announce(ACTION_ACCOUNT_ADDED, result.getString(KEY_DIRECTED_ID));
        }
        return MAPFuture.done(result, null, callback);
    }

    public MAPFuture<Bundle> deregisterAccount(String directedId, Callback callback) {
        if (!LocalAccount.deregister(context, directedId)) {
            return MAPFuture.done(null, MAPFuture.error(ERROR_NO_ACCOUNT, "No such account"), callback);
        }
        announce(ACTION_ACCOUNT_REMOVED, directedId);
        Bundle result = new Bundle();
        result.putString(KEY_DIRECTED_ID, directedId);
        return MAPFuture.done(result, null, callback);
    }

    private void announce(String action, String directedId) {
        context.sendBroadcast(new Intent(action).setPackage(context.getPackageName())
                .putExtra(KEY_DIRECTED_ID, directedId));
    }

    public static class AuthPortalActivityUIOptions {
        public enum ProgressBarState {
            SPINNER_MEDIUM
        }
    }
}
