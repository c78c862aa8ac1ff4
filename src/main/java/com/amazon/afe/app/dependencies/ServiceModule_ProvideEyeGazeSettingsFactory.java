/*
 * Supplies TapToAlexaSettings.EyeGazeSettings by taking a TapToAlexaSettings from its provider and
 * handing it to ServiceModule.provideEyeGazeSettings. That method returns the settings object's
 * own eye-gaze settings rather than building new ones. Each get() repeats the lookup.
 */
package com.amazon.afe.app.dependencies;

import com.amazon.afe.app.ui.TapToAlexaSettings;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvideEyeGazeSettingsFactory implements Factory<TapToAlexaSettings.EyeGazeSettings> {
  private final ServiceModule module;

  private final Provider<TapToAlexaSettings> tapToAlexaSettingsProvider;

  public ServiceModule_ProvideEyeGazeSettingsFactory(ServiceModule module,
      Provider<TapToAlexaSettings> tapToAlexaSettingsProvider) {
    this.module = module;
    this.tapToAlexaSettingsProvider = tapToAlexaSettingsProvider;
  }

  @Override
  public TapToAlexaSettings.EyeGazeSettings get() {
    return provideEyeGazeSettings(module, tapToAlexaSettingsProvider.get());
  }

  public static ServiceModule_ProvideEyeGazeSettingsFactory create(ServiceModule module,
      Provider<TapToAlexaSettings> tapToAlexaSettingsProvider) {
    return new ServiceModule_ProvideEyeGazeSettingsFactory(module, tapToAlexaSettingsProvider);
  }

  public static TapToAlexaSettings.EyeGazeSettings provideEyeGazeSettings(ServiceModule instance,
      TapToAlexaSettings tapToAlexaSettings) {
    // If getEyeGazeSettings returns null, checkNotNullFromProvides throws a NullPointerException,
    // so that getter must not yield null for this binding to work.
    return Preconditions.checkNotNullFromProvides(instance.provideEyeGazeSettings(tapToAlexaSettings));
  }
}
