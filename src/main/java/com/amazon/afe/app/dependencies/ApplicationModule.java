/*
 * Dagger module that provides the Application at application scope, and the same object again as
 * the Context. It also provides the ContentResolver and one shared TextToSpeech engine, both built
 * from that Context. The module holds the Application passed to its constructor and returns it
 * from both providers.
 */
package com.amazon.afe.app.dependencies;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.speech.tts.TextToSpeech;

import dagger.Provides;
import timber.log.Timber;

/**
 * Application-wide bindings. The application is also the Context every service receives.
 */
@dagger.Module
public class ApplicationModule {

    private final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    @ApplicationScope
    @Provides
    public Application provideApplication() {
        return application;
    }

    @ApplicationScope
    @Provides
    public Context provideContext() {
        // Returns the same object as provideApplication, so every injected Context is the
        // Application.
        return application;
    }

    @ApplicationScope
    @Provides
    public ContentResolver provideContentResolver(Context context) {
        return context.getContentResolver();
    }

    /**
     * One engine for the whole app; every TextToSpeechController speaks through it.
     */
    @ApplicationScope
    @Provides
    public TextToSpeech provideTextToSpeech(Context context) {
        return new TextToSpeech(context, status -> {
            // The engine is returned before this listener runs, so a failed start is only logged
            // and the engine is still injected.
            if (status != TextToSpeech.SUCCESS) {
                Timber.e("Text to speech engine failed to start: " + status);
            }
        });
    }
}
