/*
 * Supplies EnvironmentService.EndpointSettings from a Context alone. get() pulls the Context from
 * its provider and calls ServiceModule.provideEndpointSettings through the static helper. Only the
 * module and the provider are kept, so each get() builds a new DefaultEndpointSettings.
 */
package com.amazon.afe.app.dependencies;

import android.content.Context;

import com.amazon.afe.app.services.environment.EnvironmentService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvideEndpointSettingsFactory implements Factory<EnvironmentService.EndpointSettings> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  public ServiceModule_ProvideEndpointSettingsFactory(ServiceModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public EnvironmentService.EndpointSettings get() {
    return provideEndpointSettings(module, contextProvider.get());
  }

  public static ServiceModule_ProvideEndpointSettingsFactory create(ServiceModule module,
      Provider<Context> contextProvider) {
    return new ServiceModule_ProvideEndpointSettingsFactory(module, contextProvider);
  }

  public static EnvironmentService.EndpointSettings provideEndpointSettings(ServiceModule instance, Context context) {
    // A null from the module method becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideEndpointSettings(context));
  }
}
