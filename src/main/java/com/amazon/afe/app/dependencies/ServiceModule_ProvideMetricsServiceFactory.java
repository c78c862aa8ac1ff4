/*
 * Builds a MetricsService from five inputs: an Android Context, an EnvironmentService, the DCM and
 * Minerva metrics reporters, and DefaultPreferences. The constructor or create() stores the module
 * and one provider for each input. get() resolves every provider and hands the values to the
 * static provideMetricsService, which calls the module and rejects a null result. No
 * MetricsService is kept here, so each get() call asks the module again.
 */
package com.amazon.afe.app.dependencies;

import android.content.Context;

import com.amazon.afe.app.services.environment.EnvironmentService;
import com.amazon.afe.app.services.metrics.DCMMetricsReporter;
import com.amazon.afe.app.services.metrics.MetricsService;
import com.amazon.afe.app.services.metrics.minerva.MinervaMetricsReporter;
import com.amazon.afe.app.storage.preferences.DefaultPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class ServiceModule_ProvideMetricsServiceFactory implements Factory<MetricsService> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EnvironmentService> environmentServiceProvider;

  private final Provider<DCMMetricsReporter> dcmMetricsReporterProvider;

  private final Provider<MinervaMetricsReporter> minervaMetricsReporterProvider;

  private final Provider<DefaultPreferences> defaultPreferencesProvider;

  public ServiceModule_ProvideMetricsServiceFactory(
      ServiceModule module,
      Provider<Context> contextProvider,
      Provider<EnvironmentService> environmentServiceProvider,
      Provider<DCMMetricsReporter> dcmMetricsReporterProvider,
      Provider<MinervaMetricsReporter> minervaMetricsReporterProvider,
      Provider<DefaultPreferences> defaultPreferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.environmentServiceProvider = environmentServiceProvider;
    this.dcmMetricsReporterProvider = dcmMetricsReporterProvider;
    this.minervaMetricsReporterProvider = minervaMetricsReporterProvider;
    this.defaultPreferencesProvider = defaultPreferencesProvider;
  }

  @Override
  public MetricsService get() {
    // Providers are resolved in argument order, from the context to the preferences. If a provider
    // throws, the call stops before the module method runs, and the later providers are never
    // queried.
    return provideMetricsService(
        module,
        contextProvider.get(),
        environmentServiceProvider.get(),
        dcmMetricsReporterProvider.get(),
        minervaMetricsReporterProvider.get(),
        defaultPreferencesProvider.get());
  }

  /**
   * Does nothing beyond calling the constructor with the same arguments.
   */
  public static ServiceModule_ProvideMetricsServiceFactory create(
      ServiceModule module,
      Provider<Context> contextProvider,
      Provider<EnvironmentService> environmentServiceProvider,
      Provider<DCMMetricsReporter> dcmMetricsReporterProvider,
      Provider<MinervaMetricsReporter> minervaMetricsReporterProvider,
      Provider<DefaultPreferences> defaultPreferencesProvider) {
    return new ServiceModule_ProvideMetricsServiceFactory(
        module,
        contextProvider,
        environmentServiceProvider,
        dcmMetricsReporterProvider,
        minervaMetricsReporterProvider,
        defaultPreferencesProvider);
  }

  /**
   * Usable without a factory instance when all five values are already at hand, since it reads no
   * providers.
   */
  public static MetricsService provideMetricsService(
      ServiceModule instance,
      Context context,
      EnvironmentService environmentService,
      DCMMetricsReporter dcmMetricsReporter,
      MinervaMetricsReporter minervaMetricsReporter,
      DefaultPreferences defaultPreferences) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null, so a null
    // MetricsService never reaches its consumers.
    return Preconditions.checkNotNullFromProvides(
        instance.provideMetricsService(
            context,
            environmentService,
            dcmMetricsReporter,
            minervaMetricsReporter,
            defaultPreferences));
  }
}
