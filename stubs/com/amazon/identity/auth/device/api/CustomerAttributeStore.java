// Stand-in for the identity library's customer attributes (see README: identity stand-in): the
// attributes, such as "PFM", of the local account.
package com.amazon.identity.auth.device.api;

import android.content.Context;
import android.os.Bundle;

public class CustomerAttributeStore {
    public static final String KEY_VALUE = "value_key";
    public static final String KEY_ERROR_CODE = "error_code_key";
    private static final int ERROR_NO_ATTRIBUTE = 1;

    private final Context context;

    private CustomerAttributeStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static CustomerAttributeStore getInstance(Context context) {
        return new CustomerAttributeStore(context);
    }

    /**
     * @return the value under "value_key", or a bundle with "error_code_key" when the account or
     * the attribute is unknown
     */
    public Bundle peekAttribute(String directedId, String key) {
        String value = LocalAccount.attribute(context, directedId, key);
        Bundle bundle = new Bundle();
        if (value == null) {
            bundle.putInt(KEY_ERROR_CODE, ERROR_NO_ATTRIBUTE);
        } else {
            bundle.putString(KEY_VALUE, value);
        }
        return bundle;
    }

    public static String getValueOrAttributeDefault(Bundle bundle) {
        return bundle.getString(KEY_VALUE);
    }
}
