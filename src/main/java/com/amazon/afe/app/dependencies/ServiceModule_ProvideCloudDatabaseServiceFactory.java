/*
 * Supplies the CloudStorageService binding; the class and method names say CloudDatabase, though
 * the type is CloudStorageService. get() pulls a Context and a TileManager from their providers
 * and hands them to ServiceModule.provideCloudDatabaseService via the static helper, which rejects
 * a null result.
 */
package com.amazon.afe.app.dependencies;

import android.content.Context;

import com.amazon.afe.app.services.cloudStorage.CloudStorageService;
import com.amazon.afe.app.ui.tiles.TileManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvideCloudDatabaseServiceFactory implements Factory<CloudStorageService> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  // No ServiceModule method returns a TileManager, so this provider is fed by a binding outside
  // this module.
  private final Provider<TileManager> tileManagerProvider;

  public ServiceModule_ProvideCloudDatabaseServiceFactory(ServiceModule module,
      Provider<Context> contextProvider, Provider<TileManager> tileManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.tileManagerProvider = tileManagerProvider;
  }

  @Override
  public CloudStorageService get() {
    return provideCloudDatabaseService(module, contextProvider.get(), tileManagerProvider.get());
  }

  public static ServiceModule_ProvideCloudDatabaseServiceFactory create(ServiceModule module,
      Provider<Context> contextProvider, Provider<TileManager> tileManagerProvider) {
    return new ServiceModule_ProvideCloudDatabaseServiceFactory(module, contextProvider, tileManagerProvider);
  }

  public static CloudStorageService provideCloudDatabaseService(ServiceModule instance,
      Context context, TileManager tileManager) {
    return Preconditions.checkNotNullFromProvides(instance.provideCloudDatabaseService(context, tileManager));
  }
}
