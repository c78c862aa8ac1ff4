/*
 * Supplies NexusEventStorageDAL.EventWriterHandler.Factory instances for Dagger. The constructor
 * stores four javax.inject Providers. Each get() call pulls one value from every provider and
 * passes them, in the same order, to the handler factory's constructor. The static create method
 * is a shorthand for the constructor that returns the result typed as Dagger's Factory interface.
 * No state is shared beyond the four final provider references.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NexusEventStorageDAL_EventWriterHandler_Factory_Factory
    implements Factory<NexusEventStorageDAL.EventWriterHandler.Factory> {
  private final Provider<NexusEventStorageImplementation.Factory> factoryProvider;
  private final Provider<Context> contextProvider;
  private final Provider<RecordsCountProvider.Factory> recordsCountProviderFactoryProvider;
  private final Provider<FirstWriteEventsSender> firstWriteEventsSenderProvider;

  public NexusEventStorageDAL_EventWriterHandler_Factory_Factory(
      Provider<NexusEventStorageImplementation.Factory> factoryProvider,
      Provider<Context> contextProvider,
      Provider<RecordsCountProvider.Factory> recordsCountProviderFactoryProvider,
      Provider<FirstWriteEventsSender> firstWriteEventsSenderProvider) {
    // These null checks run only when JVM assertions are enabled. Otherwise a null provider is
    // stored and fails later with a NullPointerException inside get().
    assert factoryProvider != null;
    this.factoryProvider = factoryProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert recordsCountProviderFactoryProvider != null;
    this.recordsCountProviderFactoryProvider = recordsCountProviderFactoryProvider;
    assert firstWriteEventsSenderProvider != null;
    this.firstWriteEventsSenderProvider = firstWriteEventsSenderProvider;
  }

  @Override
  public NexusEventStorageDAL.EventWriterHandler.Factory get() {
    // Every call asks each provider again, so whether the four arguments are fresh or shared
    // objects depends on how those providers are scoped.
    return new NexusEventStorageDAL.EventWriterHandler.Factory(
        factoryProvider.get(),
        contextProvider.get(),
        recordsCountProviderFactoryProvider.get(),
        firstWriteEventsSenderProvider.get());
  }

  public static Factory<NexusEventStorageDAL.EventWriterHandler.Factory> create(
      Provider<NexusEventStorageImplementation.Factory> factoryProvider,
      Provider<Context> contextProvider,
      Provider<RecordsCountProvider.Factory> recordsCountProviderFactoryProvider,
      Provider<FirstWriteEventsSender> firstWriteEventsSenderProvider) {
    return new NexusEventStorageDAL_EventWriterHandler_Factory_Factory(
        factoryProvider,
        contextProvider,
        recordsCountProviderFactoryProvider,
        firstWriteEventsSenderProvider);
  }
}
