package com.amazon.alexa.multimodal.settings.mapping;

import android.provider.Settings;

/**
 * Mapping for the STOCK_ANDROID settings store policy: the device settings are kept in the
 * platform's secure settings, which also hold name and value columns.
 */
class AOSPSettingsStoreMapping extends SettingsStoreMapping {

    AOSPSettingsStoreMapping() {
        initSettingsMapping();
        getSettingsMapping().put(AlexaSettingsManager.SettingsKey.DEVICE_OP_MODE, Settings.Secure.CONTENT_URI);
        getSettingsMapping().put(AlexaSettingsManager.SettingsKey.FREETIME_LOCK_MODE, Settings.Secure.CONTENT_URI);
    }
}
