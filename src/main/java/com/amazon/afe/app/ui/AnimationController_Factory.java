/*
 * Dagger factory that builds an AnimationController from a Context provider. get() asks the
 * provider for a Context on every call and returns a new controller each time, with no caching in
 * this class.
 */
package com.amazon.afe.app.ui;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AnimationController_Factory implements Factory<AnimationController> {
  private final Provider<Context> contextProvider;

  public AnimationController_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AnimationController get() {
    return newInstance(contextProvider.get());
  }

  public static AnimationController_Factory create(Provider<Context> contextProvider) {
    return new AnimationController_Factory(contextProvider);
  }

  // Static entry point that takes a ready Context, used by get() and open to direct callers.
  public static AnimationController newInstance(Context context) {
    return new AnimationController(context);
  }
}
