package com.amazon.afe.app.services.metrics;

import android.support.annotation.NonNull;

import com.amazon.client.metrics.thirdparty.Priority;

import java.util.Map;

/**
 * MetricsEvent
 *
 */
public interface MetricsEvent extends MetricsEventHelpers {

    /**
     * Marks event as invalid
     */
    void invalidateEvent();

    /**
     * Check if event is invalid
     */
    boolean isInvalidated();

    /**
     * Method to call when event is to be recorded to Nexus.
     */
    public void record(Map<String, Object> additionalEntries);

    /**
     * Get event's category
     */
    @NonNull
    String getEventCategory();

    /**
     * Get event's entries
     */
    @NonNull
    Map<String, Object> getEventEntries();

    /**
     * Get event's name
     */
    @NonNull
    String getEventName();

    /**
     * Get event's priority
     */
    @NonNull
    Priority getEventPriority();

    /**
     * Get event's timestamp
     */
    long getEventTimestamp();
}
