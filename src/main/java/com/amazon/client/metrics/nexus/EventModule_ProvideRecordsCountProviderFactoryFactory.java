/*
 * Supplies the RecordsCountProvider.Factory that EventsUploader later uses to create one count
 * provider per producer. On each get() it passes the context from its provider to
 * EventModule.provideRecordsCountProviderFactory and rejects a null result. create() wraps the
 * constructor.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EventModule_ProvideRecordsCountProviderFactoryFactory
    implements Factory<RecordsCountProvider.Factory> {

  private final EventModule module;

  private final Provider<Context> contextProvider;

  public EventModule_ProvideRecordsCountProviderFactoryFactory(
      EventModule module, Provider<Context> contextProvider) {
    // Effective only with assertions enabled; otherwise a null argument fails later, in get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public RecordsCountProvider.Factory get() {
    // Both the context lookup and the module call run on every get(), and a null factory is turned
    // into a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideRecordsCountProviderFactory(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<RecordsCountProvider.Factory> create(
      EventModule module, Provider<Context> contextProvider) {
    return new EventModule_ProvideRecordsCountProviderFactoryFactory(module, contextProvider);
  }
}
