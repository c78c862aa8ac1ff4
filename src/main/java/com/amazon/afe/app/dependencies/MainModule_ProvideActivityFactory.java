/*
 * Dagger factory that supplies the AppCompatActivity held weakly by MainModule, rejecting null if
 * the activity has been collected.
 */
package com.amazon.afe.app.dependencies;

import android.support.v7.app.AppCompatActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings("nullness")
public final class MainModule_ProvideActivityFactory implements Factory<AppCompatActivity> {
  private final MainModule module;

  public MainModule_ProvideActivityFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public AppCompatActivity get() {
    // Each call reads the weak reference again through the module, so the result reflects whether
    // the activity is still alive.
    return provideActivity(module);
  }

  public static MainModule_ProvideActivityFactory create(MainModule module) {
    return new MainModule_ProvideActivityFactory(module);
  }

  public static AppCompatActivity provideActivity(MainModule instance) {
    // A collected activity makes the module return null, and this call then throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideActivity());
  }
}
