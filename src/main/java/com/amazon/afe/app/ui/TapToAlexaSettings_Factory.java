/*
 * Builds TapToAlexaSettings for Dagger injection. get() takes a ContentResolver from the held
 * provider on each call and passes it to newInstance, which calls the constructor directly.
 * create() wraps a provider in a new factory.
 */
package com.amazon.afe.app.ui;

import android.content.ContentResolver;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TapToAlexaSettings_Factory implements Factory<TapToAlexaSettings> {
  private final Provider<ContentResolver> contentResolverProvider;

  public TapToAlexaSettings_Factory(Provider<ContentResolver> contentResolverProvider) {
    this.contentResolverProvider = contentResolverProvider;
  }

  @Override
  public TapToAlexaSettings get() {
    // The provider is queried on every get(), and each call returns a new TapToAlexaSettings.
    return newInstance(contentResolverProvider.get());
  }

  public static TapToAlexaSettings_Factory create(
      Provider<ContentResolver> contentResolverProvider) {
    return new TapToAlexaSettings_Factory(contentResolverProvider);
  }

  public static TapToAlexaSettings newInstance(ContentResolver contentResolver) {
    return new TapToAlexaSettings(contentResolver);
  }
}
