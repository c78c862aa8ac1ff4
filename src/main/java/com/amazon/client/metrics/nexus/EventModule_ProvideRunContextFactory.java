/*
 * Supplies the RunContext that EventsUploader reads its marketplace id from. On each get() it
 * passes the context from its provider to EventModule.provideRunContext and rejects a null result
 * with a NullPointerException. create() wraps the constructor.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventModule_ProvideRunContextFactory implements Factory<RunContext> {

  private final EventModule module;

  private final Provider<Context> contextProvider;

  public EventModule_ProvideRunContextFactory(
      EventModule module, Provider<Context> contextProvider) {
    // Checked only when assertions are enabled; a null module otherwise fails at the first get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public RunContext get() {
    // A null RunContext is rejected here rather than inside the uploader, where it would be
    // dereferenced for every upload URL.
    return Preconditions.checkNotNull(
        module.provideRunContext(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RunContext> create(EventModule module, Provider<Context> contextProvider) {
    return new EventModule_ProvideRunContextFactory(module, contextProvider);
  }
}
