/*
 * Builds NexusEventStorageDAL.Factory objects from three javax.inject Providers: the event writer
 * handler factory, the RunContext and the Android Context. get() reads each provider once per call
 * and hands the values to the factory's constructor in that order. create is a static shorthand
 * for the constructor.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NexusEventStorageDAL_Factory_Factory
    implements Factory<NexusEventStorageDAL.Factory> {
  private final Provider<NexusEventStorageDAL.EventWriterHandler.Factory>
      eventWriterHandlerFactoryProvider;

  private final Provider<RunContext> runContextProvider;

  private final Provider<Context> contextProvider;

  public NexusEventStorageDAL_Factory_Factory(
      Provider<NexusEventStorageDAL.EventWriterHandler.Factory> eventWriterHandlerFactoryProvider,
      Provider<RunContext> runContextProvider,
      Provider<Context> contextProvider) {
    // These checks run only with JVM assertions enabled, so a null provider otherwise surfaces
    // only when get() dereferences it.
    assert eventWriterHandlerFactoryProvider != null;
    this.eventWriterHandlerFactoryProvider = eventWriterHandlerFactoryProvider;
    assert runContextProvider != null;
    this.runContextProvider = runContextProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public NexusEventStorageDAL.Factory get() {
    return new NexusEventStorageDAL.Factory(
        eventWriterHandlerFactoryProvider.get(), runContextProvider.get(), contextProvider.get());
  }

  public static Factory<NexusEventStorageDAL.Factory> create(
      Provider<NexusEventStorageDAL.EventWriterHandler.Factory> eventWriterHandlerFactoryProvider,
      Provider<RunContext> runContextProvider,
      Provider<Context> contextProvider) {
    return new NexusEventStorageDAL_Factory_Factory(
        eventWriterHandlerFactoryProvider, runContextProvider, contextProvider);
  }
}
