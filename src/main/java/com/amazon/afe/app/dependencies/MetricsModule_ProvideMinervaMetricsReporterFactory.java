/*
 * Dagger factory for MinervaMetricsReporter. It resolves the MinervaMetricsService provider and
 * hands the service to MetricsModule.provideMinervaMetricsReporter, then null-checks the result.
 * Nothing is cached here, so each get() builds a new reporter.
 */
package com.amazon.afe.app.dependencies;

import com.amazon.afe.app.services.metrics.minerva.MinervaMetricsReporter;
import com.amazon.afe.app.services.metrics.minerva.MinervaMetricsService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings("nullness")
public final class MetricsModule_ProvideMinervaMetricsReporterFactory implements Factory<MinervaMetricsReporter> {
  private final MetricsModule module;

  /**
   * Resolved only inside get(), so the service is obtained when a reporter is requested.
   */
  private final Provider<MinervaMetricsService> minervaMetricsServiceProvider;

  public MetricsModule_ProvideMinervaMetricsReporterFactory(MetricsModule module,
      Provider<MinervaMetricsService> minervaMetricsServiceProvider) {
    this.module = module;
    this.minervaMetricsServiceProvider = minervaMetricsServiceProvider;
  }

  @Override
  public MinervaMetricsReporter get() {
    // Every call yields a reporter wrapping whatever instance the service provider returns at that
    // moment.
    return provideMinervaMetricsReporter(module, minervaMetricsServiceProvider.get());
  }

  public static MetricsModule_ProvideMinervaMetricsReporterFactory create(
      MetricsModule module, Provider<MinervaMetricsService> minervaMetricsServiceProvider) {
    // Static creator equivalent to the constructor; it does not validate the module or the
    // provider.
    return new MetricsModule_ProvideMinervaMetricsReporterFactory(module, minervaMetricsServiceProvider);
  }

  public static MinervaMetricsReporter provideMinervaMetricsReporter(MetricsModule instance,
      MinervaMetricsService minervaMetricsService) {
    // A null from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideMinervaMetricsReporter(minervaMetricsService));
  }
}
