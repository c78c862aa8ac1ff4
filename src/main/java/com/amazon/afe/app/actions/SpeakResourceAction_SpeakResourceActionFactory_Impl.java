/*
 * Implements the assisted factory interface by forwarding each create call to
 * SpeakResourceAction_Factory.get, which builds a new action each time. The static create wraps
 * one instance of this class in a Provider, so the component hands out that same factory wherever
 * it is injected.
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
public final class SpeakResourceAction_SpeakResourceActionFactory_Impl implements SpeakResourceAction.SpeakResourceActionFactory {
  private final SpeakResourceAction_Factory delegateFactory;

  SpeakResourceAction_SpeakResourceActionFactory_Impl(SpeakResourceAction_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SpeakResourceAction create(int rawSoundResource, int stringResource) {
    return delegateFactory.get(rawSoundResource, stringResource);
  }

  public static Provider<SpeakResourceAction.SpeakResourceActionFactory> create(
      SpeakResourceAction_Factory delegateFactory) {
    return InstanceFactory.create(new SpeakResourceAction_SpeakResourceActionFactory_Impl(delegateFactory));
  }
}
