/*
 * Supplies DefaultPreferences objects to Dagger: get() takes a Context from the stored provider
 * and hands it to newInstance, which calls the package-private constructor, while create() simply
 * wraps a provider in a new factory.
 */
package com.amazon.afe.app.storage.preferences;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class DefaultPreferences_Factory implements Factory<DefaultPreferences> {
  private final Provider<Context> contextProvider;

  public DefaultPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DefaultPreferences get() {
    return newInstance(contextProvider.get());
  }

  public static DefaultPreferences_Factory create(Provider<Context> contextProvider) {
    return new DefaultPreferences_Factory(contextProvider);
  }

  public static DefaultPreferences newInstance(Context context) {
    return new DefaultPreferences(context);
  }
}
