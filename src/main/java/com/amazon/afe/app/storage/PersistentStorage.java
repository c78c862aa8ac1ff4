/*
 * Key-value storage contract. Reads look up a key directly, with an optional default. Writes are
 * gathered in a Transaction obtained from edit(), chained through set and remove calls, and ended
 * with commit(). A Factory creates a store for a given name.
 */
package com.amazon.afe.app.storage;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;
import java.util.Set;

public interface PersistentStorage {
    /**
     * Overload without a default; the SharedPreferences-backed implementation returns false for a
     * missing key.
     */
    Boolean getBoolean(@NonNull String key);

    Boolean getBoolean(@NonNull String key, boolean defaultValue);

    boolean contains(@NonNull String key);

    Long getLong(@NonNull String key, long defaultValue);

    String getString(@NonNull String key);

    @Nullable
    Set<String> getStringSet(@NonNull String key, @Nullable Set<String> defaultValue);

    String getString(@NonNull String key, @Nullable String defaultValue);

    Map<String, String> getStringMap(@NonNull String key, @Nullable Map<String, String> defaultValue);

    /**
     * Marked CheckResult because the returned Transaction must be kept and committed for any set
     * or remove to take effect.
     */
    @CheckResult
    Transaction edit();

    interface Factory {
        @NonNull
        PersistentStorage create(@NonNull String name);
    }

    interface Transaction {
        Transaction set(@NonNull String key, boolean value);

        Transaction set(@NonNull String key, @Nullable String value);

        Transaction set(@NonNull String key, long value);

        Transaction set(@NonNull String key, @Nullable Set<String> value);

        Transaction set(@NonNull String key, Map<String, String> value);

        Transaction remove(@NonNull String key);

        void commit();
    }
}
