// Stand-in for the identity library's token names (see README: identity stand-in).
package com.amazon.identity.auth.device.api;

public final class TokenKeys {
    private TokenKeys() {
    }

    public static String getAccessTokenKeyForPackage(String packageName) {
        return packageName + ".access_token";
    }
}
