/*
 * Adapts EventModule.provideEndpointTypeProvider to a Dagger Factory. Each get repeats the
 * manifest lookup and the reflection, which DaggerEventComponent avoids by wrapping this factory
 * in DoubleCheck.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventModule_ProvideEndpointTypeProviderFactory
    implements Factory<EndpointTypeProvider> {
  private final EventModule module;

  private final Provider<Context> contextProvider;

  public EventModule_ProvideEndpointTypeProviderFactory(
      EventModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public EndpointTypeProvider get() {
    // The Context is resolved anew on each call, and a null provider from the module fails with
    // the message below rather than reaching callers.
    return Preconditions.checkNotNull(
        module.provideEndpointTypeProvider(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EndpointTypeProvider> create(
      EventModule module, Provider<Context> contextProvider) {
    return new EventModule_ProvideEndpointTypeProviderFactory(module, contextProvider);
  }
}
