/*
 * Supplies a MinervaMetricsService that ServiceModule builds from an Android Context. get()
 * fetches the Context from its provider on every call. It then passes the Context to the static
 * provideMinervaMetricsService, which calls the module and rejects a null result.
 */
package com.amazon.afe.app.dependencies;

import android.content.Context;

import com.amazon.afe.app.services.metrics.minerva.MinervaMetricsService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class ServiceModule_ProvideMinervaMetricsServiceFactory implements Factory<MinervaMetricsService> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  public ServiceModule_ProvideMinervaMetricsServiceFactory(ServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MinervaMetricsService get() {
    return provideMinervaMetricsService(module, contextProvider.get());
  }

  public static ServiceModule_ProvideMinervaMetricsServiceFactory create(ServiceModule module, Provider<Context> contextProvider) {
    return new ServiceModule_ProvideMinervaMetricsServiceFactory(module, contextProvider);
  }

  public static MinervaMetricsService provideMinervaMetricsService(ServiceModule instance, Context context) {
    // A null return from the module method becomes a NullPointerException here rather than a null
    // injected value.
    return Preconditions.checkNotNullFromProvides(instance.provideMinervaMetricsService(context));
  }
}
