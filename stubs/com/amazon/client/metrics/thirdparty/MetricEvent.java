package com.amazon.client.metrics.thirdparty;

/**
 * Stand-in for the DCM metrics client's event: named data points, made by
 * {@link MetricsFactory#createMetricEvent(String, String)}.
 */
public interface MetricEvent {
    /**
     * @throws IllegalArgumentException if the name is null or empty
     */
    void addCounter(String name, double value);

    /**
     * @throws IllegalArgumentException if the name or the value is null or empty
     */
    void addString(String name, String value);
}
