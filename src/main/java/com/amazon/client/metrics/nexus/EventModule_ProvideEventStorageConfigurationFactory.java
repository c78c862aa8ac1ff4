/*
 * Adapts EventModule.provideEventStorageConfiguration to a Dagger Factory. Having no dependencies,
 * get simply asks the module, which builds a new EventStorageConfiguration each time, and get
 * rejects a null result.
 */
package com.amazon.client.metrics.nexus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventModule_ProvideEventStorageConfigurationFactory
    implements Factory<EventStorageConfiguration> {
  private final EventModule module;

  public EventModule_ProvideEventStorageConfigurationFactory(EventModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public EventStorageConfiguration get() {
    return Preconditions.checkNotNull(
        module.provideEventStorageConfiguration(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventStorageConfiguration> create(EventModule module) {
    return new EventModule_ProvideEventStorageConfigurationFactory(module);
  }
}
