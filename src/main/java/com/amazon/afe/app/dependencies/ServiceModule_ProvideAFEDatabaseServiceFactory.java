/*
 * Dagger factory for the AFEDatabaseService binding. get() pulls an AFEDatabase from its provider
 * and passes it, with the module, to the static helper. The helper calls
 * ServiceModule.provideAFEDatabaseService and rejects a null result. The factory keeps no
 * instance, so each get() runs the module method again unless its caller caches the result.
 */
package com.amazon.afe.app.dependencies;

import com.amazon.afe.app.services.database.AFEDatabaseService;
import com.amazon.afe.app.storage.AFEDatabase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvideAFEDatabaseServiceFactory implements Factory<AFEDatabaseService> {
  private final ServiceModule module;

  private final Provider<AFEDatabase> afeDatabaseProvider;

  public ServiceModule_ProvideAFEDatabaseServiceFactory(ServiceModule module,
      Provider<AFEDatabase> afeDatabaseProvider) {
    this.module = module;
    this.afeDatabaseProvider = afeDatabaseProvider;
  }

  @Override
  public AFEDatabaseService get() {
    return provideAFEDatabaseService(module, afeDatabaseProvider.get());
  }

  public static ServiceModule_ProvideAFEDatabaseServiceFactory create(ServiceModule module,
      Provider<AFEDatabase> afeDatabaseProvider) {
    return new ServiceModule_ProvideAFEDatabaseServiceFactory(module, afeDatabaseProvider);
  }

  public static AFEDatabaseService provideAFEDatabaseService(ServiceModule instance,
      AFEDatabase afeDatabase) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so a null service fails here instead of at first use.
    return Preconditions.checkNotNullFromProvides(instance.provideAFEDatabaseService(afeDatabase));
  }
}
