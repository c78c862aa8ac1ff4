/*
 * Supplies EnvironmentService.DeviceInformation by passing a Context, a NetworkService and a
 * PersistentStorage.Factory to ServiceModule.provideDeviceInformation. get() fetches all three
 * from their providers each time and routes through the static helper, which throws if the module
 * returns null. The environment service factory takes a DeviceInformation provider, so this output
 * can reach metrics and crash reporting.
 */
package com.amazon.afe.app.dependencies;

import android.content.Context;

import com.amazon.afe.app.services.environment.EnvironmentService;
import com.amazon.afe.app.services.network.NetworkService;
import com.amazon.afe.app.storage.PersistentStorage;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvideDeviceInformationFactory implements Factory<EnvironmentService.DeviceInformation> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<NetworkService> networkServiceProvider;

  // Yields the storage factory, not a storage; ServiceModule builds that factory from the Context
  // and the JsonConverter.
  private final Provider<PersistentStorage.Factory> storageFactoryProvider;

  public ServiceModule_ProvideDeviceInformationFactory(ServiceModule module,
      Provider<Context> contextProvider, Provider<NetworkService> networkServiceProvider,
      Provider<PersistentStorage.Factory> storageFactoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.networkServiceProvider = networkServiceProvider;
    this.storageFactoryProvider = storageFactoryProvider;
  }

  @Override
  public EnvironmentService.DeviceInformation get() {
    // Fetching the storage factory may in turn build the JsonConverter and Gson if those lookups
    // are not cached.
    return provideDeviceInformation(module, contextProvider.get(), networkServiceProvider.get(), storageFactoryProvider.get());
  }

  public static ServiceModule_ProvideDeviceInformationFactory create(ServiceModule module,
      Provider<Context> contextProvider, Provider<NetworkService> networkServiceProvider,
      Provider<PersistentStorage.Factory> storageFactoryProvider) {
    return new ServiceModule_ProvideDeviceInformationFactory(module, contextProvider, networkServiceProvider, storageFactoryProvider);
  }

  public static EnvironmentService.DeviceInformation provideDeviceInformation(ServiceModule instance, Context context,
      NetworkService networkService, PersistentStorage.Factory factory) {
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceInformation(context, networkService, factory));
  }
}
