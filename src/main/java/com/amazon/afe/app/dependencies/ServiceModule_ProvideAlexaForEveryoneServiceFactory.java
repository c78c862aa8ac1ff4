/*
 * Supplies the MessageService binding by calling ServiceModule.provideAlexaForEveryoneService with
 * a Context taken from its provider. get() fetches the Context on each call and builds through the
 * static helper, keeping nothing between calls.
 */
package com.amazon.afe.app.dependencies;

import android.content.Context;

import com.amazon.afe.app.services.text.MessageService;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ServiceModule_ProvideAlexaForEveryoneServiceFactory implements Factory<MessageService> {
  private final ServiceModule module;

  private final Provider<Context> contextProvider;

  public ServiceModule_ProvideAlexaForEveryoneServiceFactory(ServiceModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public MessageService get() {
    return provideAlexaForEveryoneService(module, contextProvider.get());
  }

  public static ServiceModule_ProvideAlexaForEveryoneServiceFactory create(ServiceModule module,
      Provider<Context> contextProvider) {
    return new ServiceModule_ProvideAlexaForEveryoneServiceFactory(module, contextProvider);
  }

  public static MessageService provideAlexaForEveryoneService(ServiceModule instance,
      Context context) {
    // A null from the module method becomes a NullPointerException here, thrown by
    // checkNotNullFromProvides.
    return Preconditions.checkNotNullFromProvides(instance.provideAlexaForEveryoneService(context));
  }
}
