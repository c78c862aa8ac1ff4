package com.amazon.afe.app.services.metrics;

import android.support.annotation.NonNull;

import java.util.Map;

/**
 * Interface for reporting metrics events into Nexus.
 */
public interface MetricsReporter
{

    /**
     * Record a metrics event
     */
    public void record(@NonNull final Map<String, Object> entries);

    /**
     * Pause analytics reporting
     */
    void pauseAnalytics();

    /**
     * Resume analytics reporting
     */
    void resumeAnalytics();

    /**
     * Prepare the reporter for shutdown.
     */
    void destroy();
}
