/*
 * Adapts EventModule.provideDALFactory to a Dagger Factory. Each get resolves the writer handler
 * factory and the RunContext from their providers, then asks the module for a
 * NexusEventStorageDAL.Factory. DaggerEventComponent wraps this factory in DoubleCheck, so get
 * effectively runs once per component.
 */
package com.amazon.client.metrics.nexus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventModule_ProvideDALFactoryFactory
  implements Factory<NexusEventStorageDAL.Factory> {
  private final EventModule module;

  private final Provider<NexusEventStorageDAL.EventWriterHandler.Factory>
      eventHandlerFactoryProvider;

  private final Provider<RunContext> runContextProvider;

  public EventModule_ProvideDALFactoryFactory(
      EventModule module,
      Provider<NexusEventStorageDAL.EventWriterHandler.Factory> eventHandlerFactoryProvider,
      Provider<RunContext> runContextProvider) {
    // These asserts only run when assertions are enabled; otherwise a null provider surfaces
    // later, as a failure in get.
    assert module != null;
    this.module = module;
    assert eventHandlerFactoryProvider != null;
    this.eventHandlerFactoryProvider = eventHandlerFactoryProvider;
    assert runContextProvider != null;
    this.runContextProvider = runContextProvider;
  }

  @Override
  public NexusEventStorageDAL.Factory get() {
    // A null result from the module throws with this message instead of being passed on to
    // callers.
    return Preconditions.checkNotNull(
        module.provideDALFactory(eventHandlerFactoryProvider.get(), runContextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NexusEventStorageDAL.Factory> create(
      EventModule module,
      Provider<NexusEventStorageDAL.EventWriterHandler.Factory> eventHandlerFactoryProvider,
      Provider<RunContext> runContextProvider) {
    return new EventModule_ProvideDALFactoryFactory(
        module, eventHandlerFactoryProvider, runContextProvider);
  }
}
