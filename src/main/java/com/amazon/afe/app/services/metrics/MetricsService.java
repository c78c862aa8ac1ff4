package com.amazon.afe.app.services.metrics;

import android.support.annotation.NonNull;

import java.util.Map;

/**
 * Model to use for reporting metrics to Nexus. Different implementation types will use different
 * reporting libraries. Therefore, any calls to methods that control the Metrics reporting library
 * will be abstracted to methods in this interface. The 'recordMetricsEvent' is the most used method
 * as this will let other metrics events report into Nexus.
 */
public interface MetricsService extends MetricsServiceHelpers {

    /**
     * Create an instance of a {@link MetricsEvent} according to the MetricsService's defined
     * implementation
     * @param category category of the event
     * @param name name of the event
     * @param entries optional, metrics event entries to include with event data
     */
    @NonNull
    MetricsEvent createMetricsEvent(@NonNull final String category, @NonNull final String name,
            final Map<String, Object> entries);

    /**
     * Allows recording a Metrics Event directly from a constructed event
     * @param eventData event to record
     */
    void record(@NonNull final MetricsEvent eventData);

    /**
     * Used to record {@link MetricsEvent} objects into Nexus with appropriate category, name, and
     * entry details
     * @param category category of the metrics event
     * @param name name of the metrics event
     * @param entries optional bag of data to report along with the metrics event
     */
    void recordMetricsEvent(@NonNull final String category, @NonNull final String name,
            final Map<String, Object> entries);

    /**
     * Pause analytics collection and reporting
     */
    void pauseAnalytics();

    /**
     * Resume analytics collection and reporting
     */
    void resumeAnalytics();

    /**
     * Prepare the Analytics Reporter for shutdown.
     */
    void destroy();

}
