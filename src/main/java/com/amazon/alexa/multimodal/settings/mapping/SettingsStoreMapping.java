/*
 * Keeps a key-to-store-URI table that subclasses build with initSettingsMapping and extend via
 * getSettingsMapping; getUriFor answers from it, giving null for unmapped keys.
 * initSettingsMapping must run before getUriFor, since the map starts null.
 */
package com.amazon.alexa.multimodal.settings.mapping;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class for settings key to uri mapping.
 */
abstract class SettingsStoreMapping implements ISettingsStoreMapping {
    protected static final Uri PROXY_PROVIDER_URI =
            Uri.parse("content://com.amazon.settings.provider.settingsproxy/settings");

    private Map<String, Uri> mSettingsMapping;

    protected Map<String, Uri> getSettingsMapping() {
        return mSettingsMapping;
    }

    @Override
    public Uri getUriFor(final String key) {
        return mSettingsMapping.get(key);
    }

    protected void initSettingsMapping() {
        mSettingsMapping = new HashMap<>();
        // These three keys go to the proxy provider; any others must be added through
        // getSettingsMapping, as the field is private.
        mSettingsMapping.put(AlexaSettingsManager.SettingsKey.LOCALE_KEY, PROXY_PROVIDER_URI);
        mSettingsMapping.put(AlexaSettingsManager.SettingsKey.EARCON_WAKEWORD_KEY, PROXY_PROVIDER_URI);
        mSettingsMapping.put(AlexaSettingsManager.SettingsKey.EARCON_END_OF_SPEECH, PROXY_PROVIDER_URI);
    }
}
