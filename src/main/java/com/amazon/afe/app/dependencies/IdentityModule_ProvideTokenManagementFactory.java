/*
 * Dagger factory for TokenManagement. It passes the Context from its provider to
 * IdentityModule.provideTokenManagement and null-checks the result. That binding is unscoped, so a
 * new TokenManagement results from every get().
 */
package com.amazon.afe.app.dependencies;

import android.content.Context;

import com.amazon.identity.auth.device.api.TokenManagement;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings("nullness")
public final class IdentityModule_ProvideTokenManagementFactory implements Factory<TokenManagement> {
  private final IdentityModule module;

  private final Provider<Context> contextProvider;

  public IdentityModule_ProvideTokenManagementFactory(IdentityModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TokenManagement get() {
    // Both the Context lookup and the construction happen on every call.
    return provideTokenManagement(module, contextProvider.get());
  }

  public static IdentityModule_ProvideTokenManagementFactory create(IdentityModule module,
      Provider<Context> contextProvider) {
    return new IdentityModule_ProvideTokenManagementFactory(module, contextProvider);
  }

  public static TokenManagement provideTokenManagement(IdentityModule instance, Context context) {
    // The static form lets callers skip the factory instance; a null result throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideTokenManagement(context));
  }
}
