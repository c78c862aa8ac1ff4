/*
 * Supplies a TileService that ServiceModule builds from an Android Context, a TileManager and
 * TapToAlexaSettings. The constructor or create() records the module and the three providers.
 * get() resolves them in that order and forwards the values to the static provideTileService,
 * which calls the module and refuses a null result. Nothing is cached here, so each get() call
 * repeats the whole chain.
 */
package com.amazon.afe.app.dependencies;

import android.content.Context;

import com.amazon.afe.app.services.tiles.TileService;
import com.amazon.afe.app.ui.TapToAlexaSettings;
import com.amazon.afe.app.ui.tiles.TileManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class ServiceModule_ProvideTileServiceFactory implements Factory<TileService> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  private final Provider<TileManager> tileManagerProvider;

  private final Provider<TapToAlexaSettings> tapToAlexaSettingsProvider;

  public ServiceModule_ProvideTileServiceFactory(
      ServiceModule module,
      Provider<Context> contextProvider,
      Provider<TileManager> tileManagerProvider,
      Provider<TapToAlexaSettings> tapToAlexaSettingsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.tileManagerProvider = tileManagerProvider;
    this.tapToAlexaSettingsProvider = tapToAlexaSettingsProvider;
  }

  @Override
  public TileService get() {
    // If any provider throws, the module method is never called and the exception propagates out
    // of get().
    return provideTileService(
        module,
        contextProvider.get(),
        tileManagerProvider.get(),
        tapToAlexaSettingsProvider.get());
  }

  public static ServiceModule_ProvideTileServiceFactory create(
      ServiceModule module,
      Provider<Context> contextProvider,
      Provider<TileManager> tileManagerProvider,
      Provider<TapToAlexaSettings> tapToAlexaSettingsProvider) {
    return new ServiceModule_ProvideTileServiceFactory(
        module, contextProvider, tileManagerProvider, tapToAlexaSettingsProvider);
  }

  /**
   * Can be called directly with values already at hand, which bypasses the providers.
   */
  public static TileService provideTileService(
      ServiceModule instance,
      Context context,
      TileManager tileManager,
      TapToAlexaSettings tapToAlexaSettings) {
    // Throws NullPointerException when the module yields null.
    return Preconditions.checkNotNullFromProvides(
        instance.provideTileService(context, tileManager, tapToAlexaSettings));
  }
}
