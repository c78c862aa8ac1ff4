/*
 * Caches one wrapper per application context and forwards each component method to the Dagger
 * EventComponent it holds. getInstance is synchronized and keeps the wrapper in a static field.
 * The constructor builds the component once, from an EventModule over the application context, so
 * every caller of the cached wrapper shares the component's singletons.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;

/**
 * Holds the one {@link EventComponent} of the application, built on first use, so the recorders,
 * the upload services and the startup sender share one uploader and one storage per producer.
 */
final class ComponentSingleton implements NexusComponent {

    private static ComponentSingleton sInstance;

    private final Context mApplicationContext;
    private final EventComponent mComponent;

    private ComponentSingleton(Context applicationContext) {
        mApplicationContext = applicationContext;
        mComponent = DaggerEventComponent.builder()
                .eventModule(new EventModule(applicationContext))
                .build();
    }

    static synchronized ComponentSingleton getInstance(Context context) {
        // Normalizing to the application context lets activities and services of one app reach the
        // same cached instance.
        final Context applicationContext = context.getApplicationContext();
        // The contexts are compared by identity. A different application context replaces the
        // cached wrapper, which builds a new component with new singletons.
        if (sInstance == null || sInstance.mApplicationContext != applicationContext) {
            sInstance = new ComponentSingleton(applicationContext);
        }
        return sInstance;
    }

    @Override
    public EventsUploader eventsUploader() {
        return mComponent.eventsUploader();
    }

    @Override
    public void inject(EventUploadService eventUploadService) {
        mComponent.inject(eventUploadService);
    }

    @Override
    public void inject(NexusEventRecorder nexusEventRecorder) {
        mComponent.inject(nexusEventRecorder);
    }

    @Override
    public void inject(UploadJobService uploadJobService) {
        mComponent.inject(uploadJobService);
    }

    @Override
    public RecorderConfig.Builder.Factory recorderConfigBuilderFactory() {
        return mComponent.recorderConfigBuilderFactory();
    }
}
