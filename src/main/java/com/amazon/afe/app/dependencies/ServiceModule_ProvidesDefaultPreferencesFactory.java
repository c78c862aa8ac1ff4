/*
 * Supplies DefaultPreferences, which ServiceModule derives from a SharedPreferencesController.
 * get() resolves the controller provider and hands the value to the static
 * providesDefaultPreferences, which calls the module and rejects a null result. The
 * DefaultPreferences produced here is one of the five inputs that
 * ServiceModule_ProvideMetricsServiceFactory consumes.
 */
package com.amazon.afe.app.dependencies;

import com.amazon.afe.app.storage.preferences.DefaultPreferences;
import com.amazon.afe.app.storage.preferences.SharedPreferencesController;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class ServiceModule_ProvidesDefaultPreferencesFactory implements Factory<DefaultPreferences> {
  private final ServiceModule module;

  private final Provider<SharedPreferencesController> sharedPreferencesControllerProvider;

  public ServiceModule_ProvidesDefaultPreferencesFactory(
      ServiceModule module,
      Provider<SharedPreferencesController> sharedPreferencesControllerProvider) {
    this.module = module;
    this.sharedPreferencesControllerProvider = sharedPreferencesControllerProvider;
  }

  @Override
  public DefaultPreferences get() {
    return providesDefaultPreferences(module, sharedPreferencesControllerProvider.get());
  }

  public static ServiceModule_ProvidesDefaultPreferencesFactory create(
      ServiceModule module,
      Provider<SharedPreferencesController> sharedPreferencesControllerProvider) {
    return new ServiceModule_ProvidesDefaultPreferencesFactory(module, sharedPreferencesControllerProvider);
  }

  public static DefaultPreferences providesDefaultPreferences(
      ServiceModule instance, SharedPreferencesController sharedPreferencesController) {
    // Throws NullPointerException if the module returns null instead of a DefaultPreferences.
    return Preconditions.checkNotNullFromProvides(instance.providesDefaultPreferences(sharedPreferencesController));
  }
}
