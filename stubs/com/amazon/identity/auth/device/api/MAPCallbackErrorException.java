// Stand-in for the identity library's error of a finished request (see README: identity stand-in).
package com.amazon.identity.auth.device.api;

import android.os.Bundle;

public class MAPCallbackErrorException extends Exception {

    public MAPCallbackErrorException(Bundle errorBundle) {
        super(errorBundle.getString(LocalAccount.KEY_ERROR_MESSAGE));
    }
}
