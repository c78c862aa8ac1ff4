/*
 * Supplies a NetworkService by handing an Android Context from its provider to
 * ServiceModule.provideNetworkService. The class caches nothing, so every get() call resolves the
 * Context again and asks the module again.
 */
package com.amazon.afe.app.dependencies;

import android.content.Context;

import com.amazon.afe.app.services.network.NetworkService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class ServiceModule_ProvideNetworkServiceFactory implements Factory<NetworkService> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  public ServiceModule_ProvideNetworkServiceFactory(ServiceModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkService get() {
    return provideNetworkService(module, contextProvider.get());
  }

  public static ServiceModule_ProvideNetworkServiceFactory create(ServiceModule module, Provider<Context> contextProvider) {
    return new ServiceModule_ProvideNetworkServiceFactory(module, contextProvider);
  }

  public static NetworkService provideNetworkService(ServiceModule instance, Context context) {
    // Throws NullPointerException if the module returns null, so a null NetworkService is never
    // handed out.
    return Preconditions.checkNotNullFromProvides(instance.provideNetworkService(context));
  }
}
