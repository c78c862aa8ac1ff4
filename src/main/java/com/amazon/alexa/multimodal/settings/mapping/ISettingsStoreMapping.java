package com.amazon.alexa.multimodal.settings.mapping;

import android.net.Uri;

/**
 * Maps a setting name to the base uri of the settings store that holds it.
 */
public interface ISettingsStoreMapping {

    /**
     * @param key name of the setting
     * @return base uri of the store holding the setting, or null when no store holds it
     */
    Uri getUriFor(String key);
}
