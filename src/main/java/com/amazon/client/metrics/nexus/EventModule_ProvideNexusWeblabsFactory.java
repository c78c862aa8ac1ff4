/*
 * Supplies NexusWeblabs to the injection graph. On each get() it hands the current Context from
 * its provider to EventModule.provideNexusWeblabs and rejects a null result with a
 * NullPointerException. create() only wraps the constructor.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventModule_ProvideNexusWeblabsFactory implements Factory<NexusWeblabs> {

  private final EventModule module;

  private final Provider<Context> contextProvider;

  public EventModule_ProvideNexusWeblabsFactory(
      EventModule module, Provider<Context> contextProvider) {
    // Null checks here depend on assertions being enabled; otherwise a null module or provider
    // surfaces only at get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public NexusWeblabs get() {
    // The context is fetched anew on every call, so each result is built from whatever the context
    // provider returns at that moment.
    return Preconditions.checkNotNull(
        module.provideNexusWeblabs(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NexusWeblabs> create(
      EventModule module, Provider<Context> contextProvider) {
    return new EventModule_ProvideNexusWeblabsFactory(module, contextProvider);
  }
}
