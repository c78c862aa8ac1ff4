/*
 * Tells Dagger how to build the event pipeline's dependencies from one Context: most methods
 * construct a fresh object, while the @Singleton ones are kept once per component. RunContext and
 * EndpointTypeProvider are resolved through CustomClassThroughReflectionProvider. It looks for a
 * class named in the app's manifest meta-data under the interface's name, and falls back to the
 * built-in default when that class is missing or unusable.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;

import com.amazon.client.metrics.nexus.utils.TestUtils;
import com.google.common.annotations.VisibleForTesting;

import dagger.Provides;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.inject.Singleton;

@dagger.Module
class EventModule {

    private final Context mContext;

    public EventModule(Context context) {
        mContext = context;
        // Set up the log tag from the context.
        Constants.initTag(mContext);
    }

    @Provides
    public Context provideContext() {
        return mContext;
    }

    /**
     * Singleton, so the recorder and the uploader share one DAL factory. It receives the module's
     * own Context rather than an injected one.
     */
    @Provides
    @Singleton
    @VisibleForTesting
    public NexusEventStorageDAL.Factory provideDALFactory(
            NexusEventStorageDAL.EventWriterHandler.Factory eventHandlerFactory,
            RunContext runContext) {

        return new NexusEventStorageDAL.Factory(eventHandlerFactory, runContext, mContext);
    }

    /**
     * Not singleton: each call builds a new EndpointConfiguration with a new TestUtils, so the
     * test source group and the test endpoint are queried again.
     */
    @Provides
    public EndpointConfiguration provideEndpointConfiguration(
            final EndpointTypeProvider endpointTypeProvider, final Context context) {
        return new EndpointConfiguration(endpointTypeProvider.getEndpointType(), new TestUtils(context));
    }

    @Singleton
    @Provides
    public EndpointTypeProvider provideEndpointTypeProvider(final Context pContext) {
        // The endpoint type defaults to PROD
        final CustomClassThroughReflectionProvider.Builder<EndpointTypeProvider> facility =
                new CustomClassThroughReflectionProvider.Builder<>();
        // The base interface's name serves both as the meta-data key and as the type that a custom
        // class must implement. A custom class also needs an accessible no-argument constructor,
        // because newInstance is used to create it.
        facility.withBaseInterface(EndpointTypeProvider.class);
        facility.withDefaultImpl(
                new CustomClassThroughReflectionProvider.ProvidedDefaultImplementation<EndpointTypeProvider>() {
                    @Override
                    public EndpointTypeProvider getDefaultImplementation() {
                        return new EndpointTypeProvider() {
                            @Override
                            public EndpointType getEndpointType() {
                                return EndpointType.PROD;
                            }
                        };
                    }
                });

        // build throws if either builder call above were skipped. getInstance does not return null
        // here, because the default implementation always yields a new instance.
        return facility.build(pContext).getInstance();
    }

    @Provides
    public EventStorageConfiguration provideEventStorageConfiguration() {
        return new EventStorageConfiguration();
    }

    @Singleton
    @Provides
    public EventsUploader provideEventsUploader(
            Context context,
            NexusEventStorageDAL.Factory dalFactory,
            RunContext runContext,
            UploadConfiguration uploadConfiguration,
            EndpointConfiguration endpointConfiguration,
            RecordsCountProvider.Factory recordsCountProviderFactory) {

        return new EventsUploader(
                context, dalFactory, runContext, uploadConfiguration, endpointConfiguration, recordsCountProviderFactory);
    }

    @Provides
    public Executor provideExecutor() {
        // Not @Singleton, so every injection point gets its own single-thread executor.
        return Executors.newSingleThreadExecutor();
    }

    @Provides
    public NexusWeblabs provideNexusWeblabs(Context context) {
        return NexusWeblabs.getInstance(context);
    }

    @Provides
    @Singleton
    public RecordsCountProvider.Factory provideRecordsCountProviderFactory(Context context) {
        return new RecordsCountProvider.Factory(context);
    }

    @Singleton
    @Provides
    public RunContext provideRunContext(Context context) {
        // Uses the same lookup as for the endpoint type. With no manifest entry, or a custom class
        // that fails to load or instantiate, DefaultRunContext is used.
        final CustomClassThroughReflectionProvider.Builder<RunContext> facility =
                new CustomClassThroughReflectionProvider.Builder<>();
        facility.withBaseInterface(RunContext.class);
        facility.withDefaultImpl(
                new CustomClassThroughReflectionProvider.ProvidedDefaultImplementation<RunContext>() {
                    @Override
                    public RunContext getDefaultImplementation() {
                        return new DefaultRunContext();
                    }
                });

        return facility.build(context).getInstance();
    }

    @Provides
    public UploadConfiguration provideUploadConfiguration() {
        return new UploadConfiguration();
    }

}
