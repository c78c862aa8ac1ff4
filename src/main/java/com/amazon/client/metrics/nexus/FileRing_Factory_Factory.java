/*
 * Dagger factory that builds a new FileRing.Factory on each get, taking the Context from the
 * injected provider at that moment.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileRing_Factory_Factory implements Factory<FileRing.Factory> {
  private final Provider<Context> contextProvider;

  public FileRing_Factory_Factory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public FileRing.Factory get() {
    return new FileRing.Factory(contextProvider.get());
  }

  /**
   * Static entry point that wraps a Context provider in this factory.
   */
  public static Factory<FileRing.Factory> create(Provider<Context> contextProvider) {
    return new FileRing_Factory_Factory(contextProvider);
  }
}
