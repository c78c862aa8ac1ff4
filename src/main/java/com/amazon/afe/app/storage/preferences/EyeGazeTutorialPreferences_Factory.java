/*
 * Supplies EyeGazeTutorialPreferences objects to Dagger; get() asks the provider for a Context
 * each time and newInstance passes it to the package-private constructor.
 */
package com.amazon.afe.app.storage.preferences;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class EyeGazeTutorialPreferences_Factory implements Factory<EyeGazeTutorialPreferences> {
  private final Provider<Context> contextProvider;

  public EyeGazeTutorialPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public EyeGazeTutorialPreferences get() {
    // Each call yields a separate instance, yet all of them read and write the same
    // EyeGazeTutorialPreferences file.
    return newInstance(contextProvider.get());
  }

  public static EyeGazeTutorialPreferences_Factory create(
      Provider<Context> contextProvider) {
    return new EyeGazeTutorialPreferences_Factory(contextProvider);
  }

  public static EyeGazeTutorialPreferences newInstance(Context context) {
    return new EyeGazeTutorialPreferences(context);
  }
}
