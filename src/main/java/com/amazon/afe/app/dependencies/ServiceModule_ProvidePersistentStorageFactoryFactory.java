/*
 * Supplies a PersistentStorage.Factory that ServiceModule builds from an Android Context and a
 * JsonConverter. get() resolves both providers, the Context first and then the converter. It
 * passes them to the static providePersistentStorageFactory, which calls the module and rejects a
 * null result. The resulting factory is the input type that
 * ServiceModule_ProvidesPersistentStorageFactory takes to produce a PersistentStorage.
 */
package com.amazon.afe.app.dependencies;

import android.content.Context;

import com.amazon.afe.app.storage.JsonConverter;
import com.amazon.afe.app.storage.PersistentStorage;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class ServiceModule_ProvidePersistentStorageFactoryFactory implements Factory<PersistentStorage.Factory> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the JsonConverter passed to the module as its second argument.
   */
  private final Provider<JsonConverter> serializerProvider;

  public ServiceModule_ProvidePersistentStorageFactoryFactory(
      ServiceModule module,
      Provider<Context> contextProvider,
      Provider<JsonConverter> serializerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.serializerProvider = serializerProvider;
  }

  @Override
  public PersistentStorage.Factory get() {
    return providePersistentStorageFactory(module, contextProvider.get(), serializerProvider.get());
  }

  public static ServiceModule_ProvidePersistentStorageFactoryFactory create(
      ServiceModule module,
      Provider<Context> contextProvider,
      Provider<JsonConverter> serializerProvider) {
    return new ServiceModule_ProvidePersistentStorageFactoryFactory(module, contextProvider, serializerProvider);
  }

  public static PersistentStorage.Factory providePersistentStorageFactory(
      ServiceModule instance, Context context, JsonConverter serializer) {
    return Preconditions.checkNotNullFromProvides(instance.providePersistentStorageFactory(context, serializer));
  }
}
