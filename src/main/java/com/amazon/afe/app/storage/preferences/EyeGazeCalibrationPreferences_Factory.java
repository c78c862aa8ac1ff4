/*
 * Supplies EyeGazeCalibrationPreferences objects to Dagger by reading a Context from the stored
 * provider on each get() and passing it to newInstance.
 */
package com.amazon.afe.app.storage.preferences;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class EyeGazeCalibrationPreferences_Factory implements Factory<EyeGazeCalibrationPreferences> {
  private final Provider<Context> contextProvider;

  public EyeGazeCalibrationPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public EyeGazeCalibrationPreferences get() {
    // No caching: every call builds a new object over the same named preferences file.
    return newInstance(contextProvider.get());
  }

  public static EyeGazeCalibrationPreferences_Factory create(
      Provider<Context> contextProvider) {
    return new EyeGazeCalibrationPreferences_Factory(contextProvider);
  }

  public static EyeGazeCalibrationPreferences newInstance(Context context) {
    return new EyeGazeCalibrationPreferences(context);
  }
}
