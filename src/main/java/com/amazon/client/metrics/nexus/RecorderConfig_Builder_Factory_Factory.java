/*
 * Dagger factory that builds a RecorderConfig.Builder.Factory from two providers. Each get() asks
 * both providers again and returns a new Factory, so whether builders share configuration objects
 * depends on how the providers are scoped. The constructor's null checks only act when JVM
 * assertions are enabled.
 */
package com.amazon.client.metrics.nexus;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecorderConfig_Builder_Factory_Factory implements Factory<RecorderConfig.Builder.Factory> {
	private final Provider<EventStorageConfiguration> storageConfigProvider;

	private final Provider<UploadConfiguration> uploadConfigurationProvider;

	public RecorderConfig_Builder_Factory_Factory(
			Provider<EventStorageConfiguration> storageConfigProvider,
			Provider<UploadConfiguration> uploadConfigurationProvider) {  
		assert storageConfigProvider != null;
		this.storageConfigProvider = storageConfigProvider;
		assert uploadConfigurationProvider != null;
		this.uploadConfigurationProvider = uploadConfigurationProvider;
	}

	public static Factory<RecorderConfig.Builder.Factory> create(
			Provider<EventStorageConfiguration> storageConfigProvider,
			Provider<UploadConfiguration> uploadConfigurationProvider) {  
		return new RecorderConfig_Builder_Factory_Factory(storageConfigProvider, uploadConfigurationProvider);
	}

	@Override
	public RecorderConfig.Builder.Factory get() {
		// The storage provider is queried before the upload provider, matching the Factory
		// constructor's argument order.
		return new RecorderConfig.Builder.Factory(storageConfigProvider.get(), uploadConfigurationProvider.get());
	}
}
