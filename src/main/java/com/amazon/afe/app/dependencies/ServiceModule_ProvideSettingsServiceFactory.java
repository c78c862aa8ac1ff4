/*
 * Supplies a SettingsService by passing an Android Context from its provider to
 * ServiceModule.provideSettingsService. Nothing is cached in this object, so each get() call
 * resolves the Context and calls the module again.
 */
package com.amazon.afe.app.dependencies;

import android.content.Context;

import com.amazon.afe.app.services.settings.SettingsService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class ServiceModule_ProvideSettingsServiceFactory implements Factory<SettingsService> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  public ServiceModule_ProvideSettingsServiceFactory(ServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SettingsService get() {
    return provideSettingsService(module, contextProvider.get());
  }

  public static ServiceModule_ProvideSettingsServiceFactory create(ServiceModule module, Provider<Context> contextProvider) {
    return new ServiceModule_ProvideSettingsServiceFactory(module, contextProvider);
  }

  public static SettingsService provideSettingsService(ServiceModule instance, Context context) {
    // A null from the module method is turned into a NullPointerException here, so consumers never
    // see a null SettingsService.
    return Preconditions.checkNotNullFromProvides(instance.provideSettingsService(context));
  }
}
