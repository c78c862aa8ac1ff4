// Stand-in for the identity library's pending result (see README: identity stand-in).
package com.amazon.identity.auth.device.api;

import java.util.concurrent.ExecutionException;

public interface MAPFuture<T> {
    /**
     * @throws MAPCallbackErrorException when the request ended with an error bundle
     */
    T get() throws MAPCallbackErrorException, InterruptedException, ExecutionException;
}
