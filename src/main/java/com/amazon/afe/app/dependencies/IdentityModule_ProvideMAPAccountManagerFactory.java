/*
 * Dagger factory for MAPAccountManager. It resolves the Context provider and passes the value to
 * IdentityModule.provideMAPAccountManager, which constructs a new manager, and then null-checks
 * it. The factory itself does no caching, although the module method is marked ApplicationScope.
 */
package com.amazon.afe.app.dependencies;

import android.content.Context;

import com.amazon.identity.auth.device.api.MAPAccountManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings("nullness")
public final class IdentityModule_ProvideMAPAccountManagerFactory implements Factory<MAPAccountManager> {
  private final IdentityModule module;

  private final Provider<Context> contextProvider;

  public IdentityModule_ProvideMAPAccountManagerFactory(IdentityModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MAPAccountManager get() {
    // Each get() both resolves the Context and builds a new manager through the module.
    return provideMAPAccountManager(module, contextProvider.get());
  }

  public static IdentityModule_ProvideMAPAccountManagerFactory create(IdentityModule module,
      Provider<Context> contextProvider) {
    return new IdentityModule_ProvideMAPAccountManagerFactory(module, contextProvider);
  }

  public static MAPAccountManager provideMAPAccountManager(IdentityModule instance,
      Context context) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideMAPAccountManager(context));
  }
}
