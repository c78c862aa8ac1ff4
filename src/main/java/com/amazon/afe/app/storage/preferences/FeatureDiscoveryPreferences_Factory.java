/*
 * Supplies FeatureDiscoveryPreferences objects to Dagger: get() pulls a Context from the stored
 * provider and newInstance forwards it to the package-private constructor.
 */
package com.amazon.afe.app.storage.preferences;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class FeatureDiscoveryPreferences_Factory implements Factory<FeatureDiscoveryPreferences> {
  private final Provider<Context> contextProvider;

  public FeatureDiscoveryPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public FeatureDiscoveryPreferences get() {
    return newInstance(contextProvider.get());
  }

  /**
   * Static entry point that wraps the given provider; nothing is resolved until get() runs.
   */
  public static FeatureDiscoveryPreferences_Factory create(
      Provider<Context> contextProvider) {
    return new FeatureDiscoveryPreferences_Factory(contextProvider);
  }

  public static FeatureDiscoveryPreferences newInstance(Context context) {
    return new FeatureDiscoveryPreferences(context);
  }
}
