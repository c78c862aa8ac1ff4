/*
 * Produces NexusEventStorageImplementation.Factory objects for Dagger from providers of the
 * Android Context, an Executor, a FileRing.Factory and a RecordsCountProvider.Factory. Each get()
 * call reads all four providers and passes their values in constructor order. The resulting
 * factory then makes one storage implementation, with its own file ring, per producer id. create
 * is a static shorthand for the constructor.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;

import dagger.internal.Factory;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class NexusEventStorageImplementation_Factory_Factory
    implements Factory<NexusEventStorageImplementation.Factory> {
  private final Provider<Context> contextProvider;

  private final Provider<Executor> executorProvider;

  private final Provider<FileRing.Factory> fileRingFactoryProvider;

  private final Provider<RecordsCountProvider.Factory> fileRingStateProviderFactoryProvider;

  public NexusEventStorageImplementation_Factory_Factory(
      Provider<Context> contextProvider,
      Provider<Executor> executorProvider,
      Provider<FileRing.Factory> fileRingFactoryProvider,
      Provider<RecordsCountProvider.Factory> fileRingStateProviderFactoryProvider) {
    // These assertions guard against null providers only when JVM assertions are on.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert executorProvider != null;
    this.executorProvider = executorProvider;
    assert fileRingFactoryProvider != null;
    this.fileRingFactoryProvider = fileRingFactoryProvider;
    assert fileRingStateProviderFactoryProvider != null;
    this.fileRingStateProviderFactoryProvider = fileRingStateProviderFactoryProvider;
  }

  @Override
  public NexusEventStorageImplementation.Factory get() {
    // Argument order must match the @Inject constructor of
    // NexusEventStorageImplementation.Factory: context, executor, file ring factory, then records
    // count provider factory.
    return new NexusEventStorageImplementation.Factory(
        contextProvider.get(),
        executorProvider.get(),
        fileRingFactoryProvider.get(),
        fileRingStateProviderFactoryProvider.get());
  }

  public static Factory<NexusEventStorageImplementation.Factory> create(
      Provider<Context> contextProvider,
      Provider<Executor> executorProvider,
      Provider<FileRing.Factory> fileRingFactoryProvider,
      Provider<RecordsCountProvider.Factory> fileRingStateProviderFactoryProvider) {
    return new NexusEventStorageImplementation_Factory_Factory(
        contextProvider,
        executorProvider,
        fileRingFactoryProvider,
        fileRingStateProviderFactoryProvider);
  }
}
