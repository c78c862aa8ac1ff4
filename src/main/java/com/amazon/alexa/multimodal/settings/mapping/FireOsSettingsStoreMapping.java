package com.amazon.alexa.multimodal.settings.mapping;

/**
 * Mapping for the FOS settings store policy: the settings are kept by the settings proxy.
 */
class FireOsSettingsStoreMapping extends SettingsStoreMapping {

    FireOsSettingsStoreMapping() {
        initSettingsMapping();
        getSettingsMapping().put(AlexaSettingsManager.SettingsKey.DEVICE_OP_MODE, PROXY_PROVIDER_URI);
        getSettingsMapping().put(AlexaSettingsManager.SettingsKey.FREETIME_LOCK_MODE, PROXY_PROVIDER_URI);
    }
}
