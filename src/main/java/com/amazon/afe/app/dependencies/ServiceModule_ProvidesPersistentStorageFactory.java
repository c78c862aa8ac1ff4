/*
 * Turns a PersistentStorage.Factory into a PersistentStorage by passing it to
 * ServiceModule.providesPersistentStorage. get() resolves the factory provider before the module
 * is called, so building storage through this class first obtains that factory. The factory is the
 * type produced by ServiceModule_ProvidePersistentStorageFactoryFactory.
 */
package com.amazon.afe.app.dependencies;

import com.amazon.afe.app.storage.PersistentStorage;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class ServiceModule_ProvidesPersistentStorageFactory implements Factory<PersistentStorage> {
  private final ServiceModule module;

  private final Provider<PersistentStorage.Factory> factoryProvider;

  public ServiceModule_ProvidesPersistentStorageFactory(
      ServiceModule module,
      Provider<PersistentStorage.Factory> factoryProvider) {
    this.module = module;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public PersistentStorage get() {
    return providesPersistentStorage(module, factoryProvider.get());
  }

  public static ServiceModule_ProvidesPersistentStorageFactory create(
      ServiceModule module,
      Provider<PersistentStorage.Factory> factoryProvider) {
    return new ServiceModule_ProvidesPersistentStorageFactory(module, factoryProvider);
  }

  public static PersistentStorage providesPersistentStorage(
      ServiceModule instance, PersistentStorage.Factory factory) {
    // Throws NullPointerException if the module returns null storage.
    return Preconditions.checkNotNullFromProvides(instance.providesPersistentStorage(factory));
  }
}
