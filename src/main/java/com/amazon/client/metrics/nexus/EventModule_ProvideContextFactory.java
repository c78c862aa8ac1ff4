/*
 * Dagger factory for the Context binding of EventModule. Each get() calls provideContext on the
 * module and throws a NullPointerException with the given message if it returns null.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventModule_ProvideContextFactory implements Factory<Context> {

  private final EventModule module;

  public EventModule_ProvideContextFactory(EventModule module) {
    // Checked only when JVM assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(EventModule module) {
    return new EventModule_ProvideContextFactory(module);
  }
}
