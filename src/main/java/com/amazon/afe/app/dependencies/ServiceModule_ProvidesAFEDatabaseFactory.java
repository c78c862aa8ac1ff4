/*
 * Supplies the AFEDatabase that ServiceModule builds from an Android Context, a TileManager and a
 * SharedPreferencesController. get() resolves the three providers in that order. It passes their
 * values to the static providesAFEDatabase, which calls the module and turns a null result into a
 * NullPointerException. The SharedPreferencesController it consumes is the type that
 * ServiceModule_ProvidesSharedPreferencesControllerFactory produces.
 */
package com.amazon.afe.app.dependencies;

import android.content.Context;

import com.amazon.afe.app.storage.AFEDatabase;
import com.amazon.afe.app.storage.preferences.SharedPreferencesController;
import com.amazon.afe.app.ui.tiles.TileManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class ServiceModule_ProvidesAFEDatabaseFactory implements Factory<AFEDatabase> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<TileManager> tileManagerProvider;

  private final Provider<SharedPreferencesController> sharedPreferencesControllerProvider;

  public ServiceModule_ProvidesAFEDatabaseFactory(
      ServiceModule module,
      Provider<Context> contextProvider,
      Provider<TileManager> tileManagerProvider,
      Provider<SharedPreferencesController> sharedPreferencesControllerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.tileManagerProvider = tileManagerProvider;
    this.sharedPreferencesControllerProvider = sharedPreferencesControllerProvider;
  }

  @Override
  public AFEDatabase get() {
    // The factory holds no database of its own. Whether repeated get() calls yield one database or
    // several depends on what the module method returns each time.
    return providesAFEDatabase(
        module,
        contextProvider.get(),
        tileManagerProvider.get(),
        sharedPreferencesControllerProvider.get());
  }

  public static ServiceModule_ProvidesAFEDatabaseFactory create(
      ServiceModule module,
      Provider<Context> contextProvider,
      Provider<TileManager> tileManagerProvider,
      Provider<SharedPreferencesController> sharedPreferencesControllerProvider) {
    return new ServiceModule_ProvidesAFEDatabaseFactory(
        module, contextProvider, tileManagerProvider, sharedPreferencesControllerProvider);
  }

  /**
   * Static form for callers that already hold all three values; it reads no providers.
   */
  public static AFEDatabase providesAFEDatabase(
      ServiceModule instance,
      Context context,
      TileManager tileManager,
      SharedPreferencesController sharedPreferencesController) {
    return Preconditions.checkNotNullFromProvides(
        instance.providesAFEDatabase(context, tileManager, sharedPreferencesController));
  }
}
