/*
 * Backs PersistentStorage with Android SharedPreferences. Reads go directly to the preferences.
 * edit() wraps a fresh SharedPreferences.Editor in a PreferencesTransaction. String maps are
 * stored as one JSON string, written and parsed by the injected JsonConverter. The Factory opens a
 * private preferences file per name and gives every store it creates the same converter.
 */
package com.amazon.afe.app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.Map;
import java.util.Set;

public class PreferencesStorage implements PersistentStorage {
    SharedPreferences preferences;
    JsonConverter serializer;

    public PreferencesStorage(SharedPreferences preferences, JsonConverter serializer) {
        this.preferences = preferences;
        this.serializer = serializer;
    }

    @Override
    public boolean contains(@NonNull String key) {
        return preferences.contains(key);
    }

    @Override
    public Transaction edit() {
        // Each call starts a new editor, so changes made through one transaction are not seen by
        // reads until that transaction commits.
        return new PreferencesTransaction(preferences.edit(), serializer);
    }

    @Override
    public Boolean getBoolean(@NonNull String key) {
        return preferences.getBoolean(key, false);
    }

    @Override
    public Boolean getBoolean(@NonNull String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public Long getLong(@NonNull String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    @Override
    public String getString(@NonNull String key) {
        // A missing key reads as null.
        return preferences.getString(key, null);
    }

    @Override
    public String getString(@NonNull String key, @Nullable String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    @Override
    public Set<String> getStringSet(@NonNull String key, @Nullable Set<String> defaultValue) {
        return preferences.getStringSet(key, defaultValue);
    }

    @Override public Map<String, String> getStringMap(@NonNull String key, @Nullable Map<String, String> defaultValue) {
        // A map is kept as a JSON string under the key. A missing value (null) or an empty string
        // returns defaultValue without calling the converter.
        String json = preferences.getString(key, null);;
        if (!TextUtils.isEmpty(json)) {
            // The JSON is parsed into a raw Map and cast unchecked, so the element types are
            // whatever the converter produces for the JSON values.
            return (Map<String, String>) serializer.fromJson(json, Map.class);
        }
        else {
            return defaultValue;
        }
    }

    public static class Factory implements PersistentStorage.Factory {
        private final Context context;
        private final JsonConverter serializer;

        public Factory(Context context, JsonConverter serializer) {
            this.context = context;
            this.serializer = serializer;
        }

        @NonNull
        @Override
        public PersistentStorage create(@NonNull String name) {
            // Passing the same name opens the same preferences file, so stores created with one
            // name share their data.
            SharedPreferences prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            return new PreferencesStorage(prefs, serializer);
        }
    }

    static class PreferencesTransaction implements Transaction {
        SharedPreferences.Editor editor;
        JsonConverter serializer;

        PreferencesTransaction(SharedPreferences.Editor editor, JsonConverter serializer) {
            this.editor = editor;
            this.serializer = serializer;
        }

        @Override
        public void commit() {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so this returns without waiting for the write or reporting a failure.
            editor.apply();
        }

        @Override
        public Transaction remove(@NonNull String key) {
            editor.remove(key);
            return this;
        }

        @Override
        public Transaction set(@NonNull String key, long value) {
            editor.putLong(key, value);
            return this;
        }

        @Override
        public Transaction set(@NonNull String key, @Nullable String value) {
            editor.putString(key, value);
            return this;
        }

        @Override
        public Transaction set(@NonNull String key, @Nullable Set<String> value) {
            editor.putStringSet(key, value);
            return this;
        }

        @Override
        public Transaction set(@NonNull String key, boolean value) {
            editor.putBoolean(key, value);
            return this;
        }

        @Override
        public Transaction set(@NonNull String key, Map<String, String> value) {
            // The map is serialized to JSON and stored as a plain string, which is the form
            // getStringMap reads back.
            String json = serializer.toJson(value);
            editor.putString(key, json);
            return this;
        }
    }
}
