/*
 * Builds TextToSpeechAction objects for Dagger assisted injection. create wraps the two providers
 * in a factory, and get fetches a controller and a context from them and joins them with the
 * caller's text and flag. newInstance calls the constructor directly with all four values.
 */
package com.amazon.afe.app.actions;

import android.content.Context;

import com.amazon.afe.app.controllers.TextToSpeechController;

import dagger.internal.DaggerGenerated;

import javax.inject.Provider;

/**
 * Assisted-injection factory for TextToSpeechAction. Each get() pulls a controller and a context
 * from the providers and adds the text and queue mode the caller passes.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TextToSpeechAction_Factory {
  private final Provider<TextToSpeechController> textToSpeechControllerProvider;

  private final Provider<Context> contextProvider;

  public TextToSpeechAction_Factory(Provider<TextToSpeechController> textToSpeechControllerProvider,
      Provider<Context> contextProvider) {
    this.textToSpeechControllerProvider = textToSpeechControllerProvider;
    this.contextProvider = contextProvider;
  }

  // Each call asks both providers again, so whatever they hand out at that moment goes into the
  // new action.
  public TextToSpeechAction get(String text, boolean speakImmediately) {
    return newInstance(textToSpeechControllerProvider.get(), contextProvider.get(), text, speakImmediately);
  }

  public static TextToSpeechAction_Factory create(
      Provider<TextToSpeechController> textToSpeechControllerProvider,
      Provider<Context> contextProvider) {
    return new TextToSpeechAction_Factory(textToSpeechControllerProvider, contextProvider);
  }

  // get ends here; a caller that already holds a controller and a context can call this and skip
  // the providers.
  public static TextToSpeechAction newInstance(TextToSpeechController textToSpeechController,
      Context context, String text, boolean speakImmediately) {
    return new TextToSpeechAction(textToSpeechController, context, text, speakImmediately);
  }
}
