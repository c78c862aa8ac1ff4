/*
 * Builds EyeGazeArcusService instances for Dagger from a Context provider and a DefaultPreferences
 * provider. On every call, get() asks both providers for values and passes them to newInstance, so
 * each call constructs a new service that reads the asset and schedules its initialize() again.
 * create() only wraps the providers and builds nothing yet.
 */
package com.amazon.afe.app.services.arcus;

import android.content.Context;

import com.amazon.afe.app.storage.preferences.DefaultPreferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EyeGazeArcusService_Factory implements Factory<EyeGazeArcusService> {
  private final Provider<Context> contextProvider;

  private final Provider<DefaultPreferences> defaultPreferencesProvider;

  public EyeGazeArcusService_Factory(Provider<Context> contextProvider,
      Provider<DefaultPreferences> defaultPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.defaultPreferencesProvider = defaultPreferencesProvider;
  }

  @Override
  public EyeGazeArcusService get() {
    return newInstance(contextProvider.get(), defaultPreferencesProvider.get());
  }

  public static EyeGazeArcusService_Factory create(Provider<Context> contextProvider,
      Provider<DefaultPreferences> defaultPreferencesProvider) {
    return new EyeGazeArcusService_Factory(contextProvider, defaultPreferencesProvider);
  }

  public static EyeGazeArcusService newInstance(Context context,
      DefaultPreferences defaultPreferences) {
    return new EyeGazeArcusService(context, defaultPreferences);
  }
}
