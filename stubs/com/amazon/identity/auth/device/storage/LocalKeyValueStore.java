// Stand-in for the identity library's local key/value store (see README: identity stand-in): a
// SharedPreferences file per namespace, written synchronously so a value outlives the process.
package com.amazon.identity.auth.device.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalKeyValueStore {
    private final SharedPreferences preferences;

    public LocalKeyValueStore(Context context, String namespace) {
        preferences = context.getSharedPreferences(namespace, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key) {
        return preferences.getString(key, null);
    }

    /**
     * A null value removes the key.
     *
     * @return whether the value was written
     */
    public boolean setValue(String key, String value) {
        return value == null ? preferences.edit().remove(key).commit()
                : preferences.edit().putString(key, value).commit();
    }
}
