package com.amazon.client.metrics.nexus;

import javax.inject.Singleton;

/**
 * The component that hands out the uploader and injects the recorder and the upload services.
 */
@Singleton
@dagger.Component(modules = EventModule.class)
interface EventComponent {

    EventsUploader eventsUploader();

    void inject(EventUploadService eventUploadService);

    void inject(NexusEventRecorder nexusEventRecorder);

    void inject(UploadJobService uploadJobService);

    RecorderConfig.Builder.Factory recorderConfigBuilderFactory();
}
