/*
 * Dagger factory that supplies the Application by calling ApplicationModule.provideApplication and
 * rejecting a null result.
 */
package com.amazon.afe.app.dependencies;

import android.app.Application;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings("nullness")
public final class ApplicationModule_ProvideApplicationFactory implements Factory<Application> {
  /**
   * The module whose provider method is called on every get(); the factory caches nothing itself.
   */
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideApplication(module);
  }

  public static ApplicationModule_ProvideApplicationFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideApplicationFactory(module);
  }

  public static Application provideApplication(ApplicationModule instance) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so a null
    // never reaches an injection point.
    return Preconditions.checkNotNullFromProvides(instance.provideApplication());
  }
}
