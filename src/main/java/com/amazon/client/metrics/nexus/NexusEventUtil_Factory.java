/*
 * Enum-singleton Dagger factory: create() returns the single INSTANCE, whose get() builds a new
 * NexusEventUtil on every call.
 */
package com.amazon.client.metrics.nexus;

import dagger.internal.Factory;

public enum NexusEventUtil_Factory implements Factory<NexusEventUtil> {
  INSTANCE;

  @Override
  public NexusEventUtil get() {
    return new NexusEventUtil();
  }

  public static Factory<NexusEventUtil> create() {
    return INSTANCE;
  }
}
