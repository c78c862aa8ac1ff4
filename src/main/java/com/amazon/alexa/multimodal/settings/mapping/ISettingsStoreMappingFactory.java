package com.amazon.alexa.multimodal.settings.mapping;

/**
 * Provides the {@link ISettingsStoreMapping} an {@link AlexaSettingsManager} uses.
 */
public interface ISettingsStoreMappingFactory {

    ISettingsStoreMapping getSettingsStoreMapping();
}
