/*
 * Dagger factory for the Executor binding of EventModule. Each get() calls provideExecutor on the
 * module and throws a NullPointerException with the given message if the module returns null.
 */
package com.amazon.client.metrics.nexus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

public final class EventModule_ProvideExecutorFactory implements Factory<Executor> {

  private final EventModule module;

  public EventModule_ProvideExecutorFactory(EventModule module) {
    // Checked only when JVM assertions are enabled.
    assert module != null;
    this.module = module;
  }

  @Override
  public Executor get() {
    return Preconditions.checkNotNull(
        module.provideExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Executor> create(EventModule module) {
    return new EventModule_ProvideExecutorFactory(module);
  }
}
