package com.amazon.client.metrics.nexus;

/**
 * Told when the session, customer or marketplace of a {@link RunContext} changes.
 */
public interface RunContextListener {

    void onContextUpdate();
}
