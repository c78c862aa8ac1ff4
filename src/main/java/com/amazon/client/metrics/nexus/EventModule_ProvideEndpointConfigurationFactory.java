/*
 * Adapts EventModule.provideEndpointConfiguration to a Dagger Factory: get resolves the endpoint
 * type provider and the Context, then has the module build the configuration. It is not memoized
 * in DaggerEventComponent, so every get builds a new EndpointConfiguration.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventModule_ProvideEndpointConfigurationFactory
    implements Factory<EndpointConfiguration> {
  private final EventModule module;

  private final Provider<EndpointTypeProvider> endpointTypeProvider;

  private final Provider<Context> contextProvider;

  public EventModule_ProvideEndpointConfigurationFactory(
      EventModule module,
      Provider<EndpointTypeProvider> endpointTypeProvider,
      Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert endpointTypeProvider != null;
    this.endpointTypeProvider = endpointTypeProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public EndpointConfiguration get() {
    // Both dependencies are fetched on each call, but the endpoint type provider is memoized
    // upstream, so its manifest lookup is not repeated. A null result fails with the message
    // below.
    return Preconditions.checkNotNull(
        module.provideEndpointConfiguration(endpointTypeProvider.get(), contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EndpointConfiguration> create(
      EventModule module,
      Provider<EndpointTypeProvider> endpointTypeProvider,
      Provider<Context> contextProvider) {
    return new EventModule_ProvideEndpointConfigurationFactory(
        module, endpointTypeProvider, contextProvider);
  }
}
