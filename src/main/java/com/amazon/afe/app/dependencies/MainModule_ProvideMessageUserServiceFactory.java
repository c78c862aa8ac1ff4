/*
 * Dagger factory that obtains a UserMessageService from MainModule and null-checks it. Each get()
 * calls the module method again.
 */
package com.amazon.afe.app.dependencies;

import com.amazon.afe.app.services.usermessage.UserMessageService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings("nullness")
public final class MainModule_ProvideMessageUserServiceFactory implements Factory<UserMessageService> {
  private final MainModule module;

  public MainModule_ProvideMessageUserServiceFactory(MainModule module) {
    this.module = module;
  }

  @Override
  public UserMessageService get() {
    // No dependencies are needed because the module builds the service from its own weakly held
    // activity.
    return provideMessageUserService(module);
  }

  public static MainModule_ProvideMessageUserServiceFactory create(MainModule module) {
    return new MainModule_ProvideMessageUserServiceFactory(module);
  }

  public static UserMessageService provideMessageUserService(MainModule instance) {
    // A null result, produced when the activity has been collected, throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideMessageUserService());
  }
}
