/*
 * Supplies EnvironmentService by combining a Context, a DeviceInformation and an EndpointSettings,
 * each from its own provider, in ServiceModule.provideEnvironmentService. This binding sits in the
 * middle of the metrics chain. MetricsService, CrashService and the camera service all depend on
 * the EnvironmentService it yields. It in turn depends on NetworkService and the storage factory
 * through DeviceInformation.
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
public final class ServiceModule_ProvideEnvironmentServiceFactory implements Factory<EnvironmentService> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EnvironmentService.DeviceInformation> deviceInformationProvider;

  private final Provider<EnvironmentService.EndpointSettings> endpointSettingsProvider;

  public ServiceModule_ProvideEnvironmentServiceFactory(ServiceModule module,
      Provider<Context> contextProvider, Provider<EnvironmentService.DeviceInformation> deviceInformationProvider,
      Provider<EnvironmentService.EndpointSettings> endpointSettingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.deviceInformationProvider = deviceInformationProvider;
    this.endpointSettingsProvider = endpointSettingsProvider;
  }

  @Override
  public EnvironmentService get() {
    // Lookups run left to right, so DeviceInformation, with its network and storage inputs, is
    // resolved before EndpointSettings; the finished service is then null-checked by the static
    // helper.
    return provideEnvironmentService(module, contextProvider.get(), deviceInformationProvider.get(), endpointSettingsProvider.get());
  }

  public static ServiceModule_ProvideEnvironmentServiceFactory create(ServiceModule module,
      Provider<Context> contextProvider, Provider<EnvironmentService.DeviceInformation> deviceInformationProvider,
      Provider<EnvironmentService.EndpointSettings> endpointSettingsProvider) {
    return new ServiceModule_ProvideEnvironmentServiceFactory(module, contextProvider, deviceInformationProvider, endpointSettingsProvider);
  }

  public static EnvironmentService provideEnvironmentService(ServiceModule instance, Context context,
      EnvironmentService.DeviceInformation deviceInformation, EnvironmentService.EndpointSettings endpointSettings) {
    return Preconditions.checkNotNullFromProvides(instance.provideEnvironmentService(context, deviceInformation, endpointSettings));
  }
}
