/*
 * Dagger factory that builds OpenCVDetectionModel from three providers, supplying the context, the
 * eye-gaze settings and the preferences.
 */
package com.amazon.afe.app.detectionmodel;

import android.content.Context;

import com.amazon.afe.app.storage.preferences.DefaultPreferences;
import com.amazon.afe.app.ui.TapToAlexaSettings;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds only the providers, and asks each one for a value only when get() runs.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OpenCVDetectionModel_Factory implements Factory<OpenCVDetectionModel> {
  private final Provider<Context> contextProvider;

  private final Provider<TapToAlexaSettings.EyeGazeSettings> eyeGazeSettingsProvider;

  private final Provider<DefaultPreferences> defaultPreferencesProvider;

  public OpenCVDetectionModel_Factory(Provider<Context> contextProvider,
      Provider<TapToAlexaSettings.EyeGazeSettings> eyeGazeSettingsProvider,
      Provider<DefaultPreferences> defaultPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.eyeGazeSettingsProvider = eyeGazeSettingsProvider;
    this.defaultPreferencesProvider = defaultPreferencesProvider;
  }

  // Asks each provider once per call and constructs a new model every time. Nothing is cached, so
  // each call loads the model files again.
  @Override
  public OpenCVDetectionModel get() {
    return newInstance(contextProvider.get(), eyeGazeSettingsProvider.get(), defaultPreferencesProvider.get());
  }

  // Only wraps the providers; no model is built until get() is called.
  public static OpenCVDetectionModel_Factory create(Provider<Context> contextProvider,
      Provider<TapToAlexaSettings.EyeGazeSettings> eyeGazeSettingsProvider,
      Provider<DefaultPreferences> defaultPreferencesProvider) {
    return new OpenCVDetectionModel_Factory(contextProvider, eyeGazeSettingsProvider, defaultPreferencesProvider);
  }

  // Builds a model from values already in hand, without going through any provider.
  public static OpenCVDetectionModel newInstance(Context context,
      TapToAlexaSettings.EyeGazeSettings eyeGazeSettings, DefaultPreferences prefs) {
    return new OpenCVDetectionModel(context, eyeGazeSettings, prefs);
  }
}
