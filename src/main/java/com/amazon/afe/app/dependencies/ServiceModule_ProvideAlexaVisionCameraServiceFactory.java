/*
 * Supplies the AlexaVisionCameraService binding. get() asks its two providers for a Context and a
 * MetricsService and passes them to ServiceModule.provideAlexaVisionCameraService through the
 * static helper. create wires the providers in once. The static helper lets a caller that already
 * holds both dependencies build the service without a factory instance.
 */
package com.amazon.afe.app.dependencies;

import android.content.Context;

import com.amazon.afe.app.services.camera.cameraservice.AlexaVisionCameraService;
import com.amazon.afe.app.services.metrics.MetricsService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvideAlexaVisionCameraServiceFactory implements Factory<AlexaVisionCameraService> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<MetricsService> metricsServiceProvider;

  public ServiceModule_ProvideAlexaVisionCameraServiceFactory(ServiceModule module,
      Provider<Context> contextProvider, Provider<MetricsService> metricsServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.metricsServiceProvider = metricsServiceProvider;
  }

  @Override
  public AlexaVisionCameraService get() {
    // Arguments are evaluated left to right, so the Context is fetched first, and the metrics
    // lookup may itself build EnvironmentService and its inputs during this call.
    return provideAlexaVisionCameraService(module, contextProvider.get(), metricsServiceProvider.get());
  }

  public static ServiceModule_ProvideAlexaVisionCameraServiceFactory create(ServiceModule module,
      Provider<Context> contextProvider, Provider<MetricsService> metricsServiceProvider) {
    return new ServiceModule_ProvideAlexaVisionCameraServiceFactory(module, contextProvider, metricsServiceProvider);
  }

  public static AlexaVisionCameraService provideAlexaVisionCameraService(ServiceModule instance,
      Context context, MetricsService metricsService) {
    return Preconditions.checkNotNullFromProvides(instance.provideAlexaVisionCameraService(context, metricsService));
  }
}
