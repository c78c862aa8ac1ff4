package com.amazon.minerva.client.api;

/**
 * Stand-in for the Minerva metrics client, built by {@link AmazonMinervaClientBuilder}.
 */
public interface AmazonMinerva {
    void record(MetricEvent metricEvent);

    void shutdown();
}
