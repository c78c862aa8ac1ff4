// Stand-in for the identity library's sign-in options (see README: identity stand-in).
package com.amazon.identity.auth.device.api;

public enum SigninOption {
    WebviewSignin
}
