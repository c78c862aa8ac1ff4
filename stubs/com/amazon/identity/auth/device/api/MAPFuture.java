// Stand-in for the identity library's pending result (see README: identity stand-in).
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

import java.util.concurrent.ExecutionException;

public interface MAPFuture<T> {
    /** Keys of an error bundle, as the app reads them. */
    String KEY_ERROR_CODE = "com.amazon.dcp.sso.ErrorCode";
    String KEY_ERROR_MESSAGE = "com.amazon.dcp.sso.ErrorMessage";

    /**
     * @throws MAPCallbackErrorException when the request ended with an error bundle
     */
    T get() throws MAPCallbackErrorException, InterruptedException, ExecutionException;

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
