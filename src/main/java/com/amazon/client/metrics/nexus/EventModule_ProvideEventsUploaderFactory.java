/*
 * Supplies EventsUploader instances to the injection graph. Each get() call pulls one value from
 * each of the six held providers, in constructor order, and passes them to
 * EventModule.provideEventsUploader. The module and the providers are fixed at construction.
 * Whether an uploader is shared or rebuilt depends on those providers and on the module, not on
 * this class. create() is a static route to the constructor.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventModule_ProvideEventsUploaderFactory implements Factory<EventsUploader> {

  private final EventModule module;

  private final Provider<Context> applicationContextProvider;

  private final Provider<NexusEventStorageDAL.Factory> eventStorageFactoryProvider;

  private final Provider<RunContext> runContextProvider;

  private final Provider<UploadConfiguration> uploadConfigurationProvider;

  private final Provider<EndpointConfiguration> endpointConfigurationProvider;

  /**
   * Holds a provider of the RecordsCountProvider factory, not of a count provider itself. The
   * uploader later builds one count provider per producer id from it.
   */
  private final Provider<RecordsCountProvider.Factory> recordsCountProvider;

  public EventModule_ProvideEventsUploaderFactory(
      EventModule module,
      Provider<Context> applicationContextProvider,
      Provider<NexusEventStorageDAL.Factory> eventStorageFactoryProvider,
      Provider<RunContext> runContextProvider,
      Provider<UploadConfiguration> uploadConfigurationProvider,
      Provider<EndpointConfiguration> endpointConfigurationProvider,
      Provider<RecordsCountProvider.Factory> recordsCountProvider) {
    // These asserts only run when assertions are enabled for the JVM. With them off, a null
    // argument is stored anyway and only fails later, when get() dereferences it.
    assert module != null;
    this.module = module;
    assert applicationContextProvider != null;
    this.applicationContextProvider = applicationContextProvider;
    assert eventStorageFactoryProvider != null;
    this.eventStorageFactoryProvider = eventStorageFactoryProvider;
    assert runContextProvider != null;
    this.runContextProvider = runContextProvider;
    assert uploadConfigurationProvider != null;
    this.uploadConfigurationProvider = uploadConfigurationProvider;
    assert endpointConfigurationProvider != null;
    this.endpointConfigurationProvider = endpointConfigurationProvider;
    assert recordsCountProvider != null;
    this.recordsCountProvider = recordsCountProvider;
  }

  @Override
  public EventsUploader get() {
    // A null return from the module method becomes a NullPointerException carrying the message
    // below, so get() never hands out null. All six provider calls run before the module method,
    // so an exception from any of them stops the uploader from being built.
    return Preconditions.checkNotNull(
        module.provideEventsUploader(
            applicationContextProvider.get(),
            eventStorageFactoryProvider.get(),
            runContextProvider.get(),
            uploadConfigurationProvider.get(),
            endpointConfigurationProvider.get(),
            recordsCountProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static equivalent of the constructor that returns the instance typed as
   * Factory<EventsUploader>. It takes the same arguments and the same null expectations.
   */
  public static Factory<EventsUploader> create(
      EventModule module,
      Provider<Context> applicationContextProvider,
      Provider<NexusEventStorageDAL.Factory> eventStorageFactoryProvider,
      Provider<RunContext> runContextProvider,
      Provider<UploadConfiguration> uploadConfigurationProvider,
      Provider<EndpointConfiguration> endpointConfigurationProvider,
      Provider<RecordsCountProvider.Factory> recordsCountProvider) {
    return new EventModule_ProvideEventsUploaderFactory(
        module,
        applicationContextProvider,
        eventStorageFactoryProvider,
        runContextProvider,
        uploadConfigurationProvider,
        endpointConfigurationProvider,
        recordsCountProvider);
  }
}
