package com.amazon.afe.app.services.metrics.minerva;

import android.support.annotation.NonNull;

import com.amazon.afe.app.services.metrics.MetricsReporter;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

/**
 * Writes metrics to Minerva for the events listed in {@link MinervaMetricsSchema#SCHEMA_MAP}.
 */
public class MinervaMetricsReporter implements MetricsReporter {

    private final MinervaMetricsService minervaMetricsService;
    // Entries that are not copied from the metric object as user-defined key-value pairs
    private final Set<String> reservedEntries;

    /**
     * Reserved keys are never copied as user-defined pairs. Only EventCategory, EventName and
     * MemorySize are added back below; the rest are left out of the Minerva event.
     */
    public MinervaMetricsReporter(@NonNull final MinervaMetricsService minervaMetricsService) {
        this.minervaMetricsService = minervaMetricsService;
        reservedEntries = new HashSet<>();
        reservedEntries.add("DeviceKind");
        reservedEntries.add("DeviceTypeID");
        reservedEntries.add("LanguageCode");
        reservedEntries.add("CountryCode");
        reservedEntries.add("SysVersion");
        reservedEntries.add("AppVersion");
        reservedEntries.add("NetworkStatus");
        reservedEntries.add("MemorySize");
        reservedEntries.add("EventName");
        reservedEntries.add("EventCategory");
        reservedEntries.add("EventTimestamp");
        reservedEntries.add("EventPriority");
        reservedEntries.add("EventStage");
    }

    /**
     * Does not destroy the service passed in.
     */
    @Override
    public void destroy() {
    }

    /**
     * Pausing has no effect; record() keeps sending.
     */
    @Override
    public void pauseAnalytics() {
    }

    /**
     * Records the provided metric object if its event name is defined in
     * {@link MinervaMetricsSchema#SCHEMA_MAP}; other events are ignored.
     *
     * @param metricObject The set of keys with associated metrics to gather.
     */
    @Override
    public void record(@NonNull final Map<String, Object> metricObject) {

        // A null or unlisted name fails the lookup, so the metric object is ignored.
        String eventName = (String) metricObject.get("EventName");

        if (MinervaMetricsSchema.SCHEMA_MAP.containsKey(eventName)) {
            // 1. Get metric constants, groupId, schemaId, eventCategory, memorySize
            List<String> info = MinervaMetricsSchema.SCHEMA_MAP.get(eventName);
            String minervaGroupId = info.get(0);
            String minervaSchemaId = info.get(1);
            String eventCategory = (String) metricObject.get("EventCategory");
            // MemorySize must be present and a Number. This runs before the try below, so a
            // missing value throws to the caller.
            double memorySize = ((Number) metricObject.get("MemorySize")).doubleValue();

            MinervaMetricsEvent minervaMetricsEvent = minervaMetricsService.createMinervaMetricsEvent(minervaGroupId, minervaSchemaId);
            // 2. Add additional user-defined key-value pairs.
            for (Map.Entry<String, Object> entry : metricObject.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // The value keyed by the event name is added exactly once, in step 3.
                if (reservedEntries.contains(key) || key.equals(eventName)) {
                    // Reserved entries and the value keyed by the event name are added below.
                    continue;
                }
                minervaMetricsEvent.asObject(key, value);
            }
            // 3. Add the event value and the reserved entries.
            try {
                // Example: {EventName: "TILE_MOVED", TILE_MOVED: 3} adds TILE_MOVED as a long 3.
                // If the TILE_MOVED key is absent, asObject gets null and adds a long 1.
                minervaMetricsEvent.asObject(eventName, metricObject.get(eventName))
                                   .asString("EventCategory", eventCategory)
                                   .asString("EventName", eventName)
                                   .asDouble("MemorySize", memorySize)
                                   .record();
                Timber.d("Record EventName: %1s, EventCategory: %2s using minerva API", eventName, eventCategory);
            } catch (Exception e) {
                // Failures while building the event or handing it off are logged and swallowed.
                // The send itself runs later on the service's executor, so its failures never
                // reach this catch.
                Timber.w(e, "Failed to record Minerva metrics with exception: " + e.getMessage());
            }
        }
    }

    /**
     * Resuming has no effect; record() never stops sending.
     */
    @Override
    public void resumeAnalytics() {
    }

}
