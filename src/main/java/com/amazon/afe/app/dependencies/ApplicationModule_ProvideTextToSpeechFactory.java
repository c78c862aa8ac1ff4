/*
 * Dagger factory that builds a TextToSpeech by passing the Context from its provider to
 * ApplicationModule.provideTextToSpeech and null-checking the result. The factory caches nothing,
 * so each get() calls the module method again.
 */
package com.amazon.afe.app.dependencies;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings("nullness")
public final class ApplicationModule_ProvideTextToSpeechFactory implements Factory<TextToSpeech> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideTextToSpeechFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public TextToSpeech get() {
    // The Context is resolved at call time; the factory keeps only the module and the unresolved
    // provider.
    return provideTextToSpeech(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideTextToSpeechFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideTextToSpeechFactory(module, contextProvider);
  }

  public static TextToSpeech provideTextToSpeech(ApplicationModule instance, Context context) {
    // Static path that Dagger can use without a factory instance; it still rejects a null result
    // with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideTextToSpeech(context));
  }
}
