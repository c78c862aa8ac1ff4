/*
 * Builds one Minerva client per service instance in the constructor, set to the us-east-1 region,
 * and hands out events that carry a back-reference to this service, sampling rate 1 and the
 * predefined default keys already attached. Calling record on such an event routes back to record
 * here, which sends it on the short-lived executor. The recordMetricsEvent overloads and
 * recordOccurMetrics are one-line shortcuts that create an event, add a single key and record it.
 * destroy shuts the client down and clears the field, after which queued and later records are
 * dropped without error.
 */
package com.amazon.afe.app.services.metrics.minerva;

import android.content.Context;
import android.support.annotation.NonNull;

import com.amazon.afe.app.util.AsyncTaskManager;
import com.amazon.afe.app.util.TaskType;
import com.amazon.minerva.client.api.AmazonMinerva;
import com.amazon.minerva.client.api.AmazonMinervaClientBuilder;
import com.amazon.minerva.client.api.MetricEvent;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.TimeZone;

import timber.log.Timber;

/**
 * Default implementation of {@link MinervaMetricsService}.
 */

public class DefaultMinervaMetricsService implements MinervaMetricsService {
    /**
     * Sampling rate given to the MetricEvent constructor for every event this service creates.
     */
    private static int SAMPLING_RATE_1 = 1;
    private AmazonMinerva minervaClient;

    public DefaultMinervaMetricsService(@NonNull Context context) {
        WeakReference<Context> weakReference = new WeakReference<>(context);
        // The client is built once here and reused by every record call until destroy clears it.
        minervaClient =
                AmazonMinervaClientBuilder.standard(weakReference.get()).withRegion(MinervaMetricsConstants.REGION_US_EAST_1).build();
    }

    @Override
    public MinervaMetricsEvent createMinervaMetricsEvent(@NonNull String groupId, @NonNull String schemaId) {
        // asDefaultKeys runs before the event is returned, so every event from this factory
        // already carries the ten predefined keys, and callers add their own keys on top.
        return new DefaultMinervaMetricsEvent(this, groupId, schemaId, SAMPLING_RATE_1)
                .asDefaultKeys();
    }

    @Override
    public void destroy() {
        // The null check makes destroy idempotent: a second call finds the field null and does
        // nothing.
        if (minervaClient != null) {
            minervaClient.shutdown();
            // Clearing the field is what makes pending record tasks skip sending, since they read
            // it on the executor thread.
            minervaClient = null;
            Timber.d("Tear down minerva client.");
        }
    }

    @Override
    public void record(@NonNull final MinervaMetricsEvent event) {
        // Sending happens off the caller's thread, and the MetricEvent is fetched when the task
        // runs, not when record is called.
        AsyncTaskManager.getExecutor(TaskType.SHORT_LIVED).execute(() -> {
            MetricEvent metricEvent = event.getMetricEvent();
            // The field is copied once so the null check and the send use the same reference even
            // if destroy clears the field in between.
            AmazonMinerva client = minervaClient;
            if (metricEvent != null && client != null) {
                client.record(metricEvent);
            }
        });
    }

    @Override
    public void recordMetricsEvent(
            @NonNull final String groupId,
            @NonNull final String schemaId,
            @NonNull final String key,
            final double value
    ) {
        // Each overload builds a fresh event with default keys and adds one typed value; the
        // overload is picked by the static type of value, so passing the int 5 widens to the long
        // overload, not double.
        createMinervaMetricsEvent(groupId, schemaId).asDouble(key, value).record();
    }

    @Override
    public void recordMetricsEvent(
            @NonNull final String groupId,
            @NonNull final String schemaId,
            @NonNull final String key,
            long value
    ) {
        createMinervaMetricsEvent(groupId, schemaId).asLong(key, value).record();
    }

    @Override
    public void recordMetricsEvent(
            @NonNull final String groupId,
            @NonNull final String schemaId,
            @NonNull final String key,
            @NonNull final String value
    ) {
        createMinervaMetricsEvent(groupId, schemaId).asString(key, value).record();
    }

    @Override
    public void recordMetricsEvent(
            @NonNull final String groupId,
            @NonNull final String schemaId,
            @NonNull final String key,
            @NonNull final Date value
    ) {
        createMinervaMetricsEvent(groupId, schemaId).asTimestamp(key, value).record();
    }

    @Override
    public void recordMetricsEvent(
            @NonNull final String groupId,
            @NonNull final String schemaId,
            @NonNull final String key,
            @NonNull final Date value,
            @NonNull final TimeZone timeZone
    ) {
        createMinervaMetricsEvent(groupId, schemaId).asTimestamp(key, value, timeZone).record();
    }

    @Override
    public void recordMetricsEvent(
            @NonNull final String groupId,
            @NonNull final String schemaId,
            @NonNull final String key,
            final boolean value
    ) {
        createMinervaMetricsEvent(groupId, schemaId).asBoolean(key, value).record();
    }

    @Override
    public void recordOccurMetrics(
            @NonNull final String groupId,
            @NonNull final String schemaId,
            @NonNull final String key
    ) {
        // Same as the long overload with value 1, which also matches how asObject records String
        // and unrecognised values.
        createMinervaMetricsEvent(groupId, schemaId).asLong(key, 1L).record();
    }
}
