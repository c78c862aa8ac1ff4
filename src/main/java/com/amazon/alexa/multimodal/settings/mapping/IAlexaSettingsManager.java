package com.amazon.alexa.multimodal.settings.mapping;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.amazon.alexa.multimodal.settings.SettingsContentProviderClient;

/**
 * The interface that provides means to manage alexa settings.
 */
public interface IAlexaSettingsManager {

    /**
     * @param key The string containing the setting key to be updated.
     * @param value The string containing the new value to set this settings to.
     * @return ture if setting was updated successfully and false otherwise.
     */
    boolean putString(@NonNull final String key, final String value);

    /**
     * @param key The string containing the setting key to be updated.
     * @param value The string array containing the new value to set this settings to.
     * @return ture if setting was updated successfully and false otherwise
     */
    boolean putStringArray(@NonNull final String key, final String[] value);

    /**
     * @param key The string containing the setting key to be updated.
     * @return the string containing current value for setting.
     */
    String getString(@NonNull final String key);

    /**
     * @param key The string containing the setting key to be updated.
     * @return the string containing current value for setting.
     */
    String[] getStringArray(@NonNull final String key);

    /**
     * @param key The string containing the setting key to be updated.
     * @param value The long value containing the new value for setting.
     * @return ture if setting was updated successfully and false otherwise.
     */
    boolean putLong(@NonNull final String key, final long value);

    /**
     * @param key The string containing the setting key to be updated.
     * @param defaultValue the long value to be returned if settings can't be fetched
     * @return the long containing current value for setting.
     */
    long getLong(@NonNull final String key, final long defaultValue);

    /**
     * @param key The string containing the setting key to be updated.
     * @param value The float value containing the new value for setting.
     * @return ture if setting was updated successfully and false otherwise.
     */
    boolean putFloat(@NonNull final String key, final float value);

    /**
     * @param key The string containing the setting key to be updated.
     * @param defaultValue the float value to be returned if settings can't be fetched
     * @return the float containing current value for setting.
     */
    float getFloat(@NonNull final String key, final float defaultValue);

    /**
     * @param key The string containing the setting key to be updated.
     * @param value The boolean value containing the new value for setting.
     * @return ture if setting was updated successfully and false otherwise.
     */
    boolean putBoolean(@NonNull final String key, final boolean value);

    /**
     * @param key The string containing the setting key to be updated.
     * @return the boolean containing current value for setting.
     * @throws InternalError if there is internal error in fetching data for given key
     * @throws NotSupportedException if key is not supported in content provider uri.
     */
    boolean getBoolean(@NonNull final String key) throws SettingsContentProviderClient.InternalError,
            SettingsContentProviderClient.NotSupportedException;

    /**
     * @param key The string containing the setting key to be updated.
     * @param defaultValue the boolean value to be returned if settings can't be fetched
     * @return the boolean containing current value for setting.
     */
    boolean getBoolean(@NonNull final String key, final boolean defaultValue);

    /**
     * @param key The string containing the setting key to be updated.
     * @return the integer containing current value for setting.
     */
    Integer getInt(@NonNull final String key) throws SettingsContentProviderClient.InternalError,
            SettingsContentProviderClient.NotSupportedException;

    /**
     * @param key The string containing the setting key to be updated.
     * @param defaultValue the value to be returned if an error occurs
     * @return The integer containing current value for setting.
     */
    Integer getInt(@NonNull final String key, final int defaultValue);

    /**
     * @param mappingKey The string containing the key for mapping the setting
     * @param key The string containing the setting key to be updated.
     * @param defaultValue the value to be returned if an error occurs
     * @return The integer containing current value for setting.
     */
    Integer getInt(@NonNull final String mappingKey,
            @NonNull final String key, final int defaultValue);

    /**
     * @param key The string containing the setting key to be updated.
     * @param value The integer value the setting to set to.
     * @return ture if setting was updated successufully and false otherwise.
     */
    boolean putInt(@NonNull final String key, final int value);

    /**
     * @param mappingKey The String containing the key for mapping the setting
     * @param key The String containing the setting key to be updated.
     * @param value The integer value the settings to set to.
     * @return true if setting was updated successfully and false otherwise.
     */
    boolean putInt(@NonNull final String mappingKey, @NonNull final String key, final int value);

    /**
     * @param key The string containing the setting key.
     * @return Approriate Uri for setting.
     */
    Uri getUriFor(@NonNull final String key);

    /**
     * @param mappingKey The String containing the key for mapping the setting
     * @param key The String containing the setting key.
     * @return Approriate Uri for setting.
     */
    Uri getUriFor(@NonNull final String mappingKey, @NonNull final String key);
}
