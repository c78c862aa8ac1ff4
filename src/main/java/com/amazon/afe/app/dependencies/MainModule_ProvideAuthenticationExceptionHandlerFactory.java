/*
 * Dagger factory for AuthenticationExceptionHandler. It resolves the UserMessageService provider
 * first and then passes that service to MainModule.provideAuthenticationExceptionHandler, which
 * pairs it with the module's activity. The result is null-checked, so the factory throws instead
 * of returning a handler when the activity is gone.
 */
package com.amazon.afe.app.dependencies;

import com.amazon.afe.app.services.usermessage.UserMessageService;
import com.amazon.afe.app.ui.AuthenticationExceptionHandler;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings("nullness")
public final class MainModule_ProvideAuthenticationExceptionHandlerFactory implements Factory<AuthenticationExceptionHandler> {
  private final MainModule module;

  /**
   * Resolved on every get(), so when the activity is already gone the failure comes from this
   * dependency's own null check before the handler is attempted.
   */
  private final Provider<UserMessageService> userMessageServiceProvider;

  public MainModule_ProvideAuthenticationExceptionHandlerFactory(MainModule module,
      Provider<UserMessageService> userMessageServiceProvider) {
    this.module = module;
    this.userMessageServiceProvider = userMessageServiceProvider;
  }

  @Override
  public AuthenticationExceptionHandler get() {
    // The provider is called before the module method runs because Java evaluates the argument
    // before making the call.
    return provideAuthenticationExceptionHandler(module, userMessageServiceProvider.get());
  }

  public static MainModule_ProvideAuthenticationExceptionHandlerFactory create(
      MainModule module, Provider<UserMessageService> userMessageServiceProvider) {
    return new MainModule_ProvideAuthenticationExceptionHandlerFactory(module, userMessageServiceProvider);
  }

  public static AuthenticationExceptionHandler provideAuthenticationExceptionHandler(
      MainModule instance, UserMessageService userMessageService) {
    // NullPointerException is thrown here if the module returns null for a collected activity.
    return Preconditions.checkNotNullFromProvides(instance.provideAuthenticationExceptionHandler(userMessageService));
  }
}
