package com.amazon.afe.app.services.metrics.minerva;

import android.support.annotation.NonNull;

import java.util.Date;
import java.util.TimeZone;

/**
 * Service interface for the Minerva metrics service.
 */
public interface MinervaMetricsService {
    /**
     * Creates a Minerva Metrics Event for recording metrics to Minerva. Use this method to
     * build the event you want to record.
     *
     * @param groupId  The minerva groupId indicates the group metrics belongs to.
     * @param schemaId The minerva schemaId to record metrics.
     * @return a Minerva Metrics Event.
     */
    MinervaMetricsEvent createMinervaMetricsEvent(@NonNull String groupId, @NonNull String schemaId);

    /**
     * Destroy the Minerva Metrics Service and clean up all under the hood logic.
     */
    void destroy();

    /**
     * Record a {@link MinervaMetricsEvent} to Minerva.
     *
     * @param event The {@link MinervaMetricsEvent} to be recorded.
     */
    void record(@NonNull MinervaMetricsEvent event);

    /**
     * Record a double entry to the {@code minervaSchemaId}.
     *
     * @param groupId        The groupId of metric data to be recorded.
     * @param minervaSchemaId The schemaId of metric data to be recorded.
     * @param key            The key of metric data to be recorded.
     * @param value          The value of metric data to be recorded.
     */
    void recordMetricsEvent(@NonNull String groupId, @NonNull String minervaSchemaId,
                            @NonNull String key, double value);

    /**
     * Record a long entry to the {@code minervaSchemaId}.
     *
     * @param groupId        The groupId of metric data to be recorded.
     * @param minervaSchemaId The schemaId of metric data to be recorded.
     * @param key            The key of metric data to be recorded.
     * @param value          The value of metric data to be recorded.
     */
    void recordMetricsEvent(@NonNull String groupId, @NonNull String minervaSchemaId,
                            @NonNull String key, long value);

    /**
     * Record a string entry to the {@code minervaSchemaId}.
     * @param groupId        The groupId of metric data to be recorded.
     * @param minervaSchemaId The schemaId of metric data to be recorded.
     * @param key            The key of metric data to be recorded.
     * @param value          The value of metric data to be recorded.
     */
    void recordMetricsEvent(@NonNull String groupId, @NonNull String minervaSchemaId,
                            @NonNull final String key, @NonNull String value);

    /**
     * Record a timestamp entry to the {@code minervaSchemaId}.
     *
     * @param groupId        The groupId of metric data to be recorded.
     * @param minervaSchemaId The schemaId of metric data to be recorded.
     * @param key            The key of metric data to be recorded.
     * @param value          The value of metric data to be recorded.
     */
    void recordMetricsEvent(@NonNull String groupId, @NonNull String minervaSchemaId,
                            @NonNull String key, @NonNull Date value);

    /**
     * Record a timestamp entry using the {@code timeZone} to the {@code minervaSchemaId}.
     *
     * @param groupId        The groupId of metric data to be recorded.
     * @param minervaSchemaId The schemaId of metric data to be recorded.
     * @param key            The key of metric data to be recorded.
     * @param value          The value of metric data to be recorded.
     * @param timeZone       The time zone of the timestamp.
     */
    void recordMetricsEvent(@NonNull String groupId, @NonNull String minervaSchemaId,
                            @NonNull String key, @NonNull Date value, @NonNull TimeZone timeZone);

    /**
     * Record a boolean entry to the {@code minervaSchemaId}
     *
     * @param groupId        The groupId of metric data to be recorded.
     * @param minervaSchemaId The schemaId of metric data to be recorded.
     * @param key            The key of metric data to be recorded.
     * @param value          The value of metric data to be recorded.
     */
    void recordMetricsEvent(@NonNull String groupId, @NonNull String minervaSchemaId,
                            @NonNull String key, boolean value);


    /**
     * Record a single occurrence (a long value of 1) of {@code key} to the
     * {@code minervaSchemaId}.
     *
     * @param groupId        The groupId of metric data to be recorded.
     * @param minervaSchemaId The schemaId of metric data to be recorded.
     * @param key            The key of metric data to be recorded.
     */
    void recordOccurMetrics(@NonNull String groupId, @NonNull String minervaSchemaId,
                            @NonNull String key);
}
