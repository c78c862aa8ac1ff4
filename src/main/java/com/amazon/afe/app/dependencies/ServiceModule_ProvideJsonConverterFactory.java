/*
 * Supplies a JsonConverter by taking a Gson from its provider and passing it to
 * ServiceModule.provideJsonConverter. The object holds only the module and the Gson provider, and
 * each get() call repeats both the Gson lookup and the module call.
 */
package com.amazon.afe.app.dependencies;

import com.amazon.afe.app.storage.JsonConverter;
import com.google.gson.Gson;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class ServiceModule_ProvideJsonConverterFactory implements Factory<JsonConverter> {
  private final ServiceModule module;

  private final Provider<Gson> gsonProvider;

  public ServiceModule_ProvideJsonConverterFactory(ServiceModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public JsonConverter get() {
    return provideJsonConverter(module, gsonProvider.get());
  }

  public static ServiceModule_ProvideJsonConverterFactory create(ServiceModule module, Provider<Gson> gsonProvider) {
    return new ServiceModule_ProvideJsonConverterFactory(module, gsonProvider);
  }

  public static JsonConverter provideJsonConverter(ServiceModule instance, Gson gson) {
    // Throws NullPointerException if the module method returns null, so callers never receive a
    // null converter.
    return Preconditions.checkNotNullFromProvides(instance.provideJsonConverter(gson));
  }
}
