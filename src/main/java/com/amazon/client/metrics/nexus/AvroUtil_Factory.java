/*
 * Enum-singleton Dagger factory: create() returns the single INSTANCE, whose get() builds a new
 * AvroUtil on every call.
 */
package com.amazon.client.metrics.nexus;

import dagger.internal.Factory;

public enum AvroUtil_Factory implements Factory<AvroUtil> {
  INSTANCE;

  @Override
  public AvroUtil get() {
    return new AvroUtil();
  }

  public static Factory<AvroUtil> create() {
    return INSTANCE;
  }
}
