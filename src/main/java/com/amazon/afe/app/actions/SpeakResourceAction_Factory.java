/*
 * Dagger's factory behind the assisted factory. create wraps a controller provider. get asks that
 * provider for a controller on every call and passes it, with the caller's two ids, to
 * newInstance, which calls the constructor directly. Whether each call gets a new controller
 * depends on the provider's binding.
 */
package com.amazon.afe.app.actions;

import com.amazon.afe.app.controllers.TextToSpeechController;

import dagger.internal.DaggerGenerated;

import javax.inject.Provider;

/**
 * Assisted-injection factory for SpeakResourceAction. Each get() pulls a controller from the
 * provider and adds the two resource ids the caller passes.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SpeakResourceAction_Factory {
  private final Provider<TextToSpeechController> textToSpeechControllerProvider;

  public SpeakResourceAction_Factory(Provider<TextToSpeechController> textToSpeechControllerProvider) {
    this.textToSpeechControllerProvider = textToSpeechControllerProvider;
  }

  // Argument order matters: both ids are ints, so swapping them still compiles but hands the
  // string id over as the sound resource.
  public SpeakResourceAction get(int rawSoundResource, int stringResource) {
    return newInstance(textToSpeechControllerProvider.get(), rawSoundResource, stringResource);
  }

  public static SpeakResourceAction_Factory create(
      Provider<TextToSpeechController> textToSpeechControllerProvider) {
    return new SpeakResourceAction_Factory(textToSpeechControllerProvider);
  }

  public static SpeakResourceAction newInstance(TextToSpeechController textToSpeechController,
      int rawSoundResource, int stringResource) {
    return new SpeakResourceAction(textToSpeechController, rawSoundResource, stringResource);
  }
}
