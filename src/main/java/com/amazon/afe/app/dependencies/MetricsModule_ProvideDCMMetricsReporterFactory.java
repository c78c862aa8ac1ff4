/*
 * Dagger factory for DCMMetricsReporter. It resolves the Context and EnvironmentService providers
 * and passes both to MetricsModule.provideDCMMetricsReporter, then null-checks the reporter. The
 * factory caches nothing, so every get() resolves both dependencies and constructs a new reporter,
 * whatever scope the module method carries.
 */
package com.amazon.afe.app.dependencies;

import android.content.Context;

import com.amazon.afe.app.services.environment.EnvironmentService;
import com.amazon.afe.app.services.metrics.DCMMetricsReporter;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings("nullness")
public final class MetricsModule_ProvideDCMMetricsReporterFactory implements Factory<DCMMetricsReporter> {
  private final MetricsModule module;

  /**
   * Held unresolved alongside the environment provider; neither is queried until get() runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<EnvironmentService> environmentServiceProvider;

  public MetricsModule_ProvideDCMMetricsReporterFactory(MetricsModule module,
      Provider<Context> contextProvider,
      Provider<EnvironmentService> environmentServiceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.environmentServiceProvider = environmentServiceProvider;
  }

  @Override
  public DCMMetricsReporter get() {
    // The arguments are evaluated left to right, so the Context is resolved before the
    // EnvironmentService.
    return provideDCMMetricsReporter(module, contextProvider.get(), environmentServiceProvider.get());
  }

  public static MetricsModule_ProvideDCMMetricsReporterFactory create(MetricsModule module,
      Provider<Context> contextProvider,
      Provider<EnvironmentService> environmentServiceProvider) {
    // Static creator equivalent to the constructor, with no argument checks.
    return new MetricsModule_ProvideDCMMetricsReporterFactory(module, contextProvider, environmentServiceProvider);
  }

  public static DCMMetricsReporter provideDCMMetricsReporter(MetricsModule instance, Context context,
      EnvironmentService environmentService) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideDCMMetricsReporter(context, environmentService));
  }
}
