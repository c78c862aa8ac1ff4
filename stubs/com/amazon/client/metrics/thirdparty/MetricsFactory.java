package com.amazon.client.metrics.thirdparty;

/**
 * Stand-in for the DCM metrics client's factory interface.
 */
public interface MetricsFactory {
    MetricEvent createMetricEvent(String program, String source);

    void record(MetricEvent metricEvent, Priority priority, Channel channel);
}
