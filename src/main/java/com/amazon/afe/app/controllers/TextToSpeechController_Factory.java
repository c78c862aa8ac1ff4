/*
 * Dagger factory for TextToSpeechController: create wraps a Provider of TextToSpeech, and get asks
 * that provider for a client and passes it to newInstance, which calls the controller's
 * constructor directly.
 */
package com.amazon.afe.app.controllers;

import android.speech.tts.TextToSpeech;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class TextToSpeechController_Factory implements Factory<TextToSpeechController> {
  private final Provider<TextToSpeech> androidTtsClientProvider;

  public TextToSpeechController_Factory(Provider<TextToSpeech> androidTtsClientProvider) {
    this.androidTtsClientProvider = androidTtsClientProvider;
  }

  @Override
  public TextToSpeechController get() {
    // The provider is asked again on every get, so each call constructs a separate controller
    // around whatever client the provider returns.
    return newInstance(androidTtsClientProvider.get());
  }

  public static TextToSpeechController_Factory create(Provider<TextToSpeech> androidTtsClientProvider) {
    return new TextToSpeechController_Factory(androidTtsClientProvider);
  }

  public static TextToSpeechController newInstance(TextToSpeech androidTtsClient) {
    return new TextToSpeechController(androidTtsClient);
  }
}
