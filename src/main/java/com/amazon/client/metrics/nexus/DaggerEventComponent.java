/*
 * Builds the object graph for event recording and uploading from a single EventModule. initialize
 * turns each module method into a Provider, feeding earlier providers into later ones. The public
 * methods either pull from those providers or inject fields into the services and the recorder.
 * Providers wrapped in DoubleCheck hand out one shared instance for the component's life, while
 * the rest go back to their factory on every request. The builder must receive a module before
 * build, and initialize runs once, from the constructor, before any other method can be called.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class DaggerEventComponent implements EventComponent {
    private Provider<EventStorageConfiguration> provideEventStorageConfigurationProvider;

    private Provider<UploadConfiguration> provideUploadConfigurationProvider;

    private Provider<RecorderConfig.Builder.Factory> recorderConfigBuilderFactoryProvider;

    private Provider<Context> provideContextProvider;

    private Provider<NexusEventStorageDAL.Factory> provideDALFactoryProvider;

    private Provider<NexusEventStorageImplementation.Factory> nexusEventStorageImplementationFactoryProvider;

    private Provider<Executor> provideExecutorProvider;

    private Provider<NexusWeblabs> provideNexusWeblabsProvider;

    private Provider<NexusEventStorageDAL.EventWriterHandler.Factory> eventWriterHandlerFactoryProvider;

    private Provider<FirstWriteEventsSender> firstWriteEventsSenderProvider;

    private Provider<RunContext> provideRunContextProvider;

    private Provider<EndpointTypeProvider> provideEndpointTypeProvider;

    private Provider<EndpointConfiguration> provideEndpointConfigurationProvider;

    private Provider<FileRing.Factory> fileRingFactoryProvider;

    private Provider<EventsUploader> provideEventsUploaderProvider;

    private Provider<RecordsCountProvider.Factory> provideRecordsCountProviderFactoryProvider;

    /**
     * The field injectors for the three injectable entry points are built last because they depend
     * on the memoized uploader and DAL factory providers.
     */
    private MembersInjector<EventUploadService> eventUploadServiceMembersInjector;

    private MembersInjector<NexusEventRecorder> nexusEventRecorderMembersInjector;

    private MembersInjector<UploadJobService> uploadJobServiceMembersInjector;

    private DaggerEventComponent(Builder builder) {
        // This assert only runs when assertions are enabled; the constructor is private and
        // reached only through Builder.build, which has already rejected a missing module.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Order matters here: each factory takes providers assigned above it, so moving a line
        // below one of its consumers would pass null into that factory. For example,
        // fileRingFactoryProvider needs provideContextProvider to be set first.
        this.provideEventStorageConfigurationProvider =
                EventModule_ProvideEventStorageConfigurationFactory.create(builder.eventModule);
        this.provideUploadConfigurationProvider =
                EventModule_ProvideUploadConfigurationFactory.create(builder.eventModule);
        this.recorderConfigBuilderFactoryProvider =
                RecorderConfig_Builder_Factory_Factory.create(
                        provideEventStorageConfigurationProvider, provideUploadConfigurationProvider);
        this.provideContextProvider = EventModule_ProvideContextFactory.create(builder.eventModule);
        this.provideExecutorProvider = EventModule_ProvideExecutorFactory.create(builder.eventModule);
        this.fileRingFactoryProvider = FileRing_Factory_Factory.create(provideContextProvider);
        // DoubleCheck memoizes this provider, so the storage implementation factory, the writer
        // handler factory, the uploader and the recorder injector all share one
        // RecordsCountProvider.Factory.
        this.provideRecordsCountProviderFactoryProvider =
                DoubleCheck.provider(
                        EventModule_ProvideRecordsCountProviderFactoryFactory.create(
                                builder.eventModule, provideContextProvider));
        this.nexusEventStorageImplementationFactoryProvider =
                NexusEventStorageImplementation_Factory_Factory.create(
                        provideContextProvider,
                        provideExecutorProvider,
                        fileRingFactoryProvider,
                        provideRecordsCountProviderFactoryProvider);
        this.provideNexusWeblabsProvider =
                EventModule_ProvideNexusWeblabsFactory.create(
                        builder.eventModule, provideContextProvider);
        // Memoized, so a single FirstWriteEventsSender is shared across all writer handler
        // factories obtained from this component.
        this.firstWriteEventsSenderProvider =
                DoubleCheck.provider(
                        FirstWriteEventsSender_Factory.create(
                                provideContextProvider, provideNexusWeblabsProvider));
        this.eventWriterHandlerFactoryProvider =
                NexusEventStorageDAL_EventWriterHandler_Factory_Factory.create(
                        nexusEventStorageImplementationFactoryProvider,
                        provideContextProvider,
                        provideRecordsCountProviderFactoryProvider,
                        firstWriteEventsSenderProvider);
        // Memoized so the manifest lookup for a custom RunContext class runs once per component,
        // and the DAL factory and the uploader see the same context.
        this.provideRunContextProvider =
                DoubleCheck.provider(
                        EventModule_ProvideRunContextFactory.create(
                                builder.eventModule, provideContextProvider));
        this.provideDALFactoryProvider =
                DoubleCheck.provider(
                        EventModule_ProvideDALFactoryFactory.create(
                                builder.eventModule, eventWriterHandlerFactoryProvider, provideRunContextProvider));
        this.provideEndpointTypeProvider =
                DoubleCheck.provider(
                        EventModule_ProvideEndpointTypeProviderFactory.create(
                                builder.eventModule, provideContextProvider));
        // Not memoized, but it is consumed only by the memoized uploader below. Within this
        // component, one EndpointConfiguration is therefore built, when the uploader is first
        // requested.
        this.provideEndpointConfigurationProvider =
                EventModule_ProvideEndpointConfigurationFactory.create(
                        builder.eventModule, provideEndpointTypeProvider, provideContextProvider);
        // The uploader gathers almost every provider above. Because it is memoized,
        // eventsUploader() and both service injectors receive the same EventsUploader.
        this.provideEventsUploaderProvider =
                DoubleCheck.provider(
                        EventModule_ProvideEventsUploaderFactory.create(
                                builder.eventModule,
                                provideContextProvider,
                                provideDALFactoryProvider,
                                provideRunContextProvider,
                                provideUploadConfigurationProvider,
                                provideEndpointConfigurationProvider,
                                provideRecordsCountProviderFactoryProvider));
        // The AvroUtil and NexusEventUtil factories are created inline rather than stored, because
        // nothing else in the component uses them.
        this.nexusEventRecorderMembersInjector =
                NexusEventRecorder_MembersInjector.create(
                        provideDALFactoryProvider,
                        AvroUtil_Factory.create(),
                        NexusEventUtil_Factory.create(),
                        provideRecordsCountProviderFactoryProvider);
        this.eventUploadServiceMembersInjector =
                EventUploadService_MembersInjector.create(provideEventsUploaderProvider);
        this.uploadJobServiceMembersInjector =
                UploadJobService_MembersInjector.create(provideEventsUploaderProvider);
    }

    @Override
    public EventsUploader eventsUploader() {
        return provideEventsUploaderProvider.get();
    }

    @Override
    public void inject(EventUploadService eventUploadService) {
        eventUploadServiceMembersInjector.injectMembers(eventUploadService);
    }

    @Override
    public void inject(NexusEventRecorder nexusEventRecorder) {
        nexusEventRecorderMembersInjector.injectMembers(nexusEventRecorder);
    }

    @Override
    public void inject(UploadJobService uploadJobService) {
        uploadJobServiceMembersInjector.injectMembers(uploadJobService);
    }

    /**
     * No DoubleCheck wraps this provider, so the component adds no caching of its own, and each
     * call goes back to RecorderConfig_Builder_Factory_Factory.
     */
    @Override
    public RecorderConfig.Builder.Factory recorderConfigBuilderFactory() {
        return recorderConfigBuilderFactoryProvider.get();
    }

    public static final class Builder {
        private EventModule eventModule;

        private Builder() {}

        public EventComponent build() {
            // Fails fast when eventModule was never set, because every provider built in
            // initialize reads builder.eventModule.
            if (eventModule == null) {
                throw new IllegalStateException(EventModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerEventComponent(this);
        }

        public Builder eventModule(EventModule eventModule) {
            // Preconditions.checkNotNull rejects a null module here, so a null argument fails at
            // this call rather than later in build.
            this.eventModule = Preconditions.checkNotNull(eventModule);
            return this;
        }
    }
}
