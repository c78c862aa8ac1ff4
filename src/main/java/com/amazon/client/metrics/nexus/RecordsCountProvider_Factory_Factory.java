/*
 * Dagger factory that returns a new RecordsCountProvider.Factory per get(). Every such Factory
 * still shares one static map of counters keyed by producer ID.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RecordsCountProvider_Factory_Factory implements Factory<RecordsCountProvider.Factory> {
	private final Provider<Context> contextProvider;

	public RecordsCountProvider_Factory_Factory(Provider<Context> contextProvider) {  
		assert contextProvider != null;
		this.contextProvider = contextProvider;
	}

	public static Factory<RecordsCountProvider.Factory> create(Provider<Context> contextProvider) {  
		return new RecordsCountProvider_Factory_Factory(contextProvider);
	}

	@Override
	public RecordsCountProvider.Factory get() {  
		return new RecordsCountProvider.Factory(contextProvider.get());
	}
}
