/*
 * Supplies the CrashService binding. get() collects a Context, a MetricsService and an
 * EnvironmentService from three providers and passes them in that order to
 * ServiceModule.provideCrashService, which rejects a null result. The factory holds only the
 * module and the providers, so every get() repeats the lookups and builds a new
 * DefaultCrashService.
 */
package com.amazon.afe.app.dependencies;

import android.content.Context;

import com.amazon.afe.app.services.environment.EnvironmentService;
import com.amazon.afe.app.services.metrics.CrashService;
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
public final class ServiceModule_ProvideCrashServiceFactory implements Factory<CrashService> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<MetricsService> metricsServiceProvider;

  private final Provider<EnvironmentService> environmentServiceProvider;

  public ServiceModule_ProvideCrashServiceFactory(ServiceModule module,
      Provider<Context> contextProvider, Provider<MetricsService> metricsServiceProvider,
      Provider<EnvironmentService> environmentServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.metricsServiceProvider = metricsServiceProvider;
    this.environmentServiceProvider = environmentServiceProvider;
  }

  @Override
  public CrashService get() {
    // MetricsService itself depends on EnvironmentService, so the metrics lookup can request an
    // EnvironmentService before the third argument does. With an uncached environment binding,
    // those would be two separate objects.
    return provideCrashService(module, contextProvider.get(), metricsServiceProvider.get(), environmentServiceProvider.get());
  }

  public static ServiceModule_ProvideCrashServiceFactory create(ServiceModule module,
      Provider<Context> contextProvider, Provider<MetricsService> metricsServiceProvider,
      Provider<EnvironmentService> environmentServiceProvider) {
    return new ServiceModule_ProvideCrashServiceFactory(module, contextProvider, metricsServiceProvider, environmentServiceProvider);
  }

  public static CrashService provideCrashService(ServiceModule instance, Context context,
      MetricsService metricsService, EnvironmentService environmentService) {
    return Preconditions.checkNotNullFromProvides(instance.provideCrashService(context, metricsService, environmentService));
  }
}
