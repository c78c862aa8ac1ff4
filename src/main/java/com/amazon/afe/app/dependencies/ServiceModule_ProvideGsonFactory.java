/*
 * Supplies the Gson binding, which needs no dependencies. get() calls ServiceModule.provideGson
 * through the static helper, so each call yields a new default-configured Gson unless its caller
 * caches it. The helper rejects a null result.
 */
package com.amazon.afe.app.dependencies;

import com.google.gson.Gson;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvideGsonFactory implements Factory<Gson> {
  private final ServiceModule module;

  public ServiceModule_ProvideGsonFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson(module);
  }

  public static ServiceModule_ProvideGsonFactory create(ServiceModule module) {
    return new ServiceModule_ProvideGsonFactory(module);
  }

  public static Gson provideGson(ServiceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGson());
  }
}
