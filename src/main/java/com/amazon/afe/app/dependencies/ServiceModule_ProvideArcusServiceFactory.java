/*
 * Supplies the ArcusService binding by passing a Context and DefaultPreferences, each taken from
 * its own provider, to ServiceModule.provideArcusService. Nothing is cached in the factory, so
 * each get() repeats both lookups and the module call.
 */
package com.amazon.afe.app.dependencies;

import android.content.Context;

import com.amazon.afe.app.services.arcus.ArcusService;
import com.amazon.afe.app.storage.preferences.DefaultPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvideArcusServiceFactory implements Factory<ArcusService> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  // In ServiceModule the DefaultPreferences binding reads its value from the
  // SharedPreferencesController instead of building one.
  private final Provider<DefaultPreferences> defaultPreferencesProvider;

  public ServiceModule_ProvideArcusServiceFactory(ServiceModule module,
      Provider<Context> contextProvider, Provider<DefaultPreferences> defaultPreferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.defaultPreferencesProvider = defaultPreferencesProvider;
  }

  @Override
  public ArcusService get() {
    return provideArcusService(module, contextProvider.get(), defaultPreferencesProvider.get());
  }

  public static ServiceModule_ProvideArcusServiceFactory create(ServiceModule module,
      Provider<Context> contextProvider, Provider<DefaultPreferences> defaultPreferencesProvider) {
    return new ServiceModule_ProvideArcusServiceFactory(module, contextProvider, defaultPreferencesProvider);
  }

  public static ArcusService provideArcusService(ServiceModule instance, Context context,
      DefaultPreferences defaultPreferences) {
    // Throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideArcusService(context, defaultPreferences));
  }
}
