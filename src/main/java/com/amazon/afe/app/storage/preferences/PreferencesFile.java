package com.amazon.afe.app.storage.preferences;

import android.content.SharedPreferences;

import java.beans.ConstructorProperties;
import java.util.Collections;
import java.util.List;

/**
 * Generic methods for accessing and writing to a SharedPreferences file. Includes simple getter and
 * setter for Int, Long, Boolean, String, and Float.
 * <p>
 * All nested classes should be considered private.
 */
abstract class PreferencesFile {
    /**
     * Every Pair reads and writes through this single file. The Pair subclasses are inner,
     * non-static classes so that they can reach it through the enclosing instance.
     */
    private final SharedPreferences _sharedPreferences;

    /**
     * Returns specific values from the shared preferences
     */
    abstract static class Pair {
        /**
         * The key for the preferences file
         */
        final String key;

        /**
         * @param key The key for the preferences file
         */
        @ConstructorProperties("key")
        Pair(String key) {
            this.key = key;
        }

        /**
         * Returns the value that is currently in the preference file
         *
         * @return the value that is currently in the preference file
         */
        abstract Object getValueFromFile();

        /**
         * Puts the new value into the Shared Preference file
         *
         * @param newValue The new value to add
         */
        abstract void putNewValue(Object newValue);

        /**
         * Adds the new value to the given editor
         *
         * @param editor Editor to add the new value
         */
        abstract void write(SharedPreferences.Editor editor);
    }

    /**
     * The value field is the default on reads but the value to store on writes. putNewValue builds
     * a temporary IntPair holding the new value so that write() stores it. Calling write() on a
     * declared field stores its default, which is how resetForDebugging() restores defaults.
     */
    class IntPair extends Pair {
        final int value;

        /**
         * @param key The key for this value
         * @param defaultValue The value to use if the file is empty
         */
        IntPair(String key, int defaultValue) {
            super(key);
            value = defaultValue;
        }

        @Override
        Integer getValueFromFile() {
            return _sharedPreferences.getInt(key, value);
        }

        @Override
        void putNewValue(Object newValue) {
            // Unboxing cast: a null argument throws NullPointerException, and a non-Integer
            // argument throws ClassCastException.
            PreferencesFile.this.putValues(Collections.singletonList(new IntPair(key, (int) newValue)));
        }

        @Override
        void write(SharedPreferences.Editor editor) {
            editor.putInt(key, value);
        }
    }

    /**
     * Uses the same default-versus-new-value scheme as IntPair, but for long values. An Integer
     * passed to putNewValue fails the (long) cast with ClassCastException.
     */
    class LongPair extends Pair {
        final long value;

        /**
         * @param key The key for this value
         * @param defaultValue The value to use if the file is empty
         */
        LongPair(String key, long defaultValue) {
            super(key);
            value = defaultValue;
        }

        @Override
        Long getValueFromFile() {
            return _sharedPreferences.getLong(key, value);
        }

        @Override
        void putNewValue(Object newValue) {
            PreferencesFile.this.putValues(Collections.singletonList(new LongPair(key, (long) newValue)));
        }

        @Override
        void write(SharedPreferences.Editor editor) {
            editor.putLong(key, value);
        }
    }

    /**
     * Uses the same default-versus-new-value scheme as IntPair, for boolean values.
     */
    class BoolPair extends Pair {
        final boolean value;

        /**
         * @param key The key for this value
         * @param defaultValue The value to use if the file is empty
         */
        BoolPair(String key, boolean defaultValue) {
            super(key);
            value = defaultValue;
        }

        @Override
        Boolean getValueFromFile() {
            return _sharedPreferences.getBoolean(key, value);
        }

        @Override
        void putNewValue(Object newValue) {
            PreferencesFile.this.putValues(Collections.singletonList(new BoolPair(key, (boolean) newValue)));
        }

        @Override
        void write(SharedPreferences.Editor editor) {
            editor.putBoolean(key, value);
        }
    }

    /**
     * Uses the same default-versus-new-value scheme as IntPair, for String values. Unlike the
     * primitive pairs, its cast accepts a null argument.
     */
    class StringPair extends Pair {
        final String value;

        /**
         * @param key The key for this value
         * @param defaultValue The value to use if the file is empty
         */
        StringPair(String key, String defaultValue) {
            super(key);
            value = defaultValue;
        }

        @Override
        String getValueFromFile() {
            return _sharedPreferences.getString(key, value);
        }

        @Override
        void putNewValue(Object newValue) {
            PreferencesFile.this.putValues(Collections.singletonList(new StringPair(key, (String) newValue)));
        }

        @Override
        void write(SharedPreferences.Editor editor) {
            editor.putString(key, value);
        }
    }

    /**
     * Uses the same default-versus-new-value scheme as IntPair, for float values. A Double
     * argument fails the (float) cast with ClassCastException.
     */
    class FloatPair extends Pair {
        final float value;

        /**
         * @param key The key for this value
         * @param defaultValue The value to use if the file is empty
         */
        FloatPair(String key, float defaultValue) {
            super(key);
            value = defaultValue;
        }

        @Override
        Float getValueFromFile() {
            return _sharedPreferences.getFloat(key, value);
        }

        @Override
        void putNewValue(Object newValue) {
            PreferencesFile.this.putValues(Collections.singletonList(new FloatPair(key, (float) newValue)));
        }

        @Override
        void write(SharedPreferences.Editor editor) {
            editor.putFloat(key, value);
        }
    }

    @ConstructorProperties("_sharedPreferences")
    PreferencesFile(SharedPreferences sharedPref) {
        _sharedPreferences = sharedPref;
    }

    /**
     * @return list of values that are reset when resetForDebugging() is called
     */
    abstract List<Pair> getDefaultValues();

    /**
     * Adds values to the shared preferences
     *
     * @param pairs Pairs of values to write
     */
    void putValues(List<Pair> pairs) {
        // All pairs go into one editor and one apply(), so a multi-pair write lands together.
        // apply() updates the in-memory values at once, writes to disk in the background and
        // reports no failure.
        SharedPreferences.Editor edit = _sharedPreferences.edit();
        for (Pair p : pairs) {
            p.write(edit);
        }
        edit.apply();
    }

    /**
     * Resets the values to their defaults
     */
    void resetForDebugging() {
        // Writes each listed Pair's own default. Keys missing from the list keep their stored
        // values.
        putValues(getDefaultValues());
    }
}
