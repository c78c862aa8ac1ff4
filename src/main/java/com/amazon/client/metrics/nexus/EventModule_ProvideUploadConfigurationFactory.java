/*
 * Supplies UploadConfiguration by calling EventModule.provideUploadConfiguration, which takes no
 * inputs, on each get(). A null result is rejected with a NullPointerException, and create() wraps
 * the constructor.
 */
package com.amazon.client.metrics.nexus;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EventModule_ProvideUploadConfigurationFactory
    implements Factory<UploadConfiguration> {

  private final EventModule module;

  public EventModule_ProvideUploadConfigurationFactory(EventModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public UploadConfiguration get() {
    // The module method runs on every get(), so any caching is up to the module.
    return Preconditions.checkNotNull(
        module.provideUploadConfiguration(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UploadConfiguration> create(EventModule module) {
    return new EventModule_ProvideUploadConfigurationFactory(module);
  }
}
