/*
 * Supplies a SharedPreferencesController that ServiceModule builds from an Android Context. get()
 * resolves the Context and calls the static providesSharedPreferencesController, which invokes the
 * module and rejects a null result. The controller it yields is the input type of both
 * ServiceModule_ProvidesDefaultPreferencesFactory and ServiceModule_ProvidesAFEDatabaseFactory.
 */
package com.amazon.afe.app.dependencies;

import android.content.Context;

import com.amazon.afe.app.storage.preferences.SharedPreferencesController;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
public final class ServiceModule_ProvidesSharedPreferencesControllerFactory implements Factory<SharedPreferencesController> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  public ServiceModule_ProvidesSharedPreferencesControllerFactory(
      ServiceModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferencesController get() {
    // No controller is stored here, so each get() call resolves the Context and asks the module
    // again.
    return providesSharedPreferencesController(module, contextProvider.get());
  }

  public static ServiceModule_ProvidesSharedPreferencesControllerFactory create(
      ServiceModule module,
      Provider<Context> contextProvider) {
    return new ServiceModule_ProvidesSharedPreferencesControllerFactory(module, contextProvider);
  }

  public static SharedPreferencesController providesSharedPreferencesController(
      ServiceModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.providesSharedPreferencesController(context));
  }
}
