package com.amazon.client.metrics.thirdparty.configuration;

/**
 * Stand-in for the DCM metrics client's configuration. The stand-in client records to a local
 * file and needs no upload settings, so this holds none.
 */
public class MetricsConfiguration {
}
