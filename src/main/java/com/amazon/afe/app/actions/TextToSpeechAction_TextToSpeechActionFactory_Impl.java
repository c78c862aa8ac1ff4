/*
 * Adapts the delegate factory to the TextToSpeechActionFactory interface that callers inject, and
 * exposes that adapter as a Provider.
 */
package com.amazon.afe.app.actions;

import dagger.internal.DaggerGenerated;
import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Generated implementation of the assisted factory. Every create() hands its arguments to the
 * delegate, so each action is new.
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class TextToSpeechAction_TextToSpeechActionFactory_Impl implements TextToSpeechAction.TextToSpeechActionFactory {
  private final TextToSpeechAction_Factory delegateFactory;

  TextToSpeechAction_TextToSpeechActionFactory_Impl(TextToSpeechAction_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public TextToSpeechAction create(String text, boolean speakImmediately) {
    return delegateFactory.get(text, speakImmediately);
  }

  // InstanceFactory wraps one adapter built here, so every get() on the returned provider yields
  // that same adapter, while actions still come from the delegate on each create.
  public static Provider<TextToSpeechAction.TextToSpeechActionFactory> create(
      TextToSpeechAction_Factory delegateFactory) {
    return InstanceFactory.create(new TextToSpeechAction_TextToSpeechActionFactory_Impl(delegateFactory));
  }
}
