/*
 * Creates metric events bound to this service and fans each recorded event out to every configured
 * reporter. An event's record call comes back to record here, which skips invalidated events and
 * merges environment attributes with the event's entries and reserved Event fields. Each reporter
 * then gets its own copy of that map. Lifecycle calls go to the reporters in list order, and
 * construction also stores the first known app-open time once.
 */
package com.amazon.afe.app.services.metrics;

import android.content.Context;
import android.support.annotation.NonNull;

import com.amazon.afe.app.services.environment.EnvironmentService;
import com.amazon.afe.app.storage.preferences.DefaultPreferences;
import com.amazon.afe.app.util.AsyncTaskManager;
import com.amazon.afe.app.util.TaskType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefaultMetricsService implements MetricsService {

    Context context;
    EnvironmentService environmentService;
    List<MetricsReporter> metricsReporters;
    /**
     * Names of events that were sent to reporters; because this is a set, a repeated name is kept
     * once.
     */
    Set<String> encounteredMetrics;
    private final DefaultPreferences defaultPreferences;

    public DefaultMetricsService(Context context, EnvironmentService environmentService, List<MetricsReporter> metricsReporters,
                                 DefaultPreferences defaultPreferences) {
        this.context = context;
        this.environmentService = environmentService;
        this.metricsReporters = metricsReporters;
        this.defaultPreferences = defaultPreferences;
        this.encounteredMetrics = new HashSet<>();
        recordFirstOpenTimeIfNecessary();
    }

    /**
     * Writes the current time only when the stored first-open value is zero or negative, so an
     * earlier time is never replaced; the read and write run on a short-lived background task.
     */
    private void recordFirstOpenTimeIfNecessary() {
        AsyncTaskManager.getExecutor(TaskType.SHORT_LIVED).execute(()->{
            final long firstKnownAppOpen = defaultPreferences.getFirstKnownAppOpen();
            if(firstKnownAppOpen <= 0) {
                final long time = System.currentTimeMillis();
                defaultPreferences.setFirstKnowAppOpen(time);
            }
        });
    }


    /** @see MetricsService#createCounterEvent(String, String, Map) */
    @NonNull
    @Override
    public MetricsCounter createCounterEvent(@NonNull String name, @NonNull String category, Map<String, Object> metadata) {
        return new MetricsCounter(this, name, category, metadata);
    }

    /** @see MetricsService#createMetricsEvent(String, String, Map) */
    @NonNull
    @Override
    public MetricsEvent createMetricsEvent(@NonNull String name, @NonNull String category, Map<String, Object> metadata) {
        // A non-null metadata map becomes the event's entry map itself, so later add calls write
        // into the caller's map; a null map gets a fresh HashMap.
        return new DefaultMetricsEvent(this, name, category, metadata);
    }

    /** @see MetricsService#createTimerEvent(String, String, Map) */
    @NonNull
    @Override
    public MetricsTimer createTimerEvent(@NonNull String name, @NonNull String category, Map<String, Object> metadata) {
        return new MetricsTimer(this, name, category, metadata);
    }

    @Override
    public void destroy() {
        // Forwarded to each reporter in list order; the DCM reporter's lifecycle methods do
        // nothing.
        for (MetricsReporter reporter : metricsReporters) {
            reporter.destroy();
        }
    }

    @Override
    public void pauseAnalytics() {
        for (MetricsReporter reporter : metricsReporters) {
            reporter.pauseAnalytics();
        }
    }

    @Override
    public void record(@NonNull MetricsEvent event) {
        // Invalidated events are dropped before any reporter sees them and are not added to
        // encounteredMetrics.
        if (event.isInvalidated()) {
            return;
        }

        EnvironmentService.DeviceInformation info = environmentService.getDeviceInformation();
        Map<String, Object> baseAttributes = new HashMap<>();

        baseAttributes.put("DeviceKind", info.getDeviceKind());
        baseAttributes.put("DeviceTypeID", environmentService.getDeviceTypeId());
        baseAttributes.put("LanguageCode", environmentService.getLanguage());
        baseAttributes.put("CountryCode", environmentService.getCountry());
        baseAttributes.put("SysVersion", info.getOSBuild());
        baseAttributes.put("AppVersion", environmentService.getAppVersion());
        baseAttributes.put("NetworkStatus", info.getNetworkStatus());
        baseAttributes.put("MemorySize", info.getMemorySize());

        // Event attributes
        baseAttributes.putAll(event.getEventEntries());
        // Event entries were merged after the environment attributes, so they can override keys
        // like CountryCode, but these five reserved keys are written last and always win; metadata
        // {CountryCode: "X", EventName: "y"} reports CountryCode X with the event's own name.
        baseAttributes.put("EventName", event.getEventName());
        baseAttributes.put("EventCategory", event.getEventCategory());
        baseAttributes.put("EventTimestamp", event.getEventTimestamp());
        baseAttributes.put("EventPriority", event.getEventPriority());
        baseAttributes.put("EventStage", environmentService.getMetricsStageSuffix());

        // Loop over each metrics reporter and call record
        for (MetricsReporter reporter : metricsReporters) {

            // Each reporter gets a separate copy because reporters may change the map; the DCM
            // reporter, for instance, rewrites the value stored under the event name.
            reporter.record(new HashMap<>(baseAttributes));
        }

        // Record it as encountered
        encounteredMetrics.add(event.getEventName());
    }

    /** @see MetricsService#recordCounterEvent(String, String, int, Map) */
    @Override
    public void recordCounterEvent(@NonNull String name, @NonNull String category, int increment, Map<String, Object> metadata) {
        // Each convenience method builds an event with the metadata as its entries and stores the
        // typed value under the event's name. It then records with null metadata, so the timestamp
        // from creation stays.
        this.createMetricsEvent(name, category, metadata).asCounter(increment).record(null);
    }

    /** @see MetricsService#recordDataEvent(String, String, Object, Map) */
    @Override
    public void recordDataEvent(@NonNull String name, @NonNull String category, Object value, Map<String, Object> metadata) {
        // The event flattens Map and List values into dotted keys, so asData({a: 1}) for event "x"
        // adds "x.a" = 1.
        this.createMetricsEvent(name, category, metadata).asData(value).record(null);
    }

    /** @see MetricsService#recordErrorEvent(String, String, Throwable, Map) */
    @Override
    public void recordErrorEvent(@NonNull String name, @NonNull String category, Throwable error, Map<String, Object> metadata) {
        // The error's message, not the throwable, is stored under the event name.
        this.createMetricsEvent(name, category, metadata).asError(error).record(null);
    }

    /** @see MetricsService#recordMetricsEvent(String, String, Map)  */
    @Override
    public void recordMetricsEvent(@NonNull String name, @NonNull String category, Map<String, Object> metadata) {
        // No value is set here; the DCM reporter then writes 1 under the event name when no number
        // is stored there.
        this.createMetricsEvent(name, category, metadata).record(null);
    }

    /** @see MetricsService#recordOccurrenceEvent(String, String, boolean, Map)  */
    @Override
    public void recordOccurrenceEvent(@NonNull String name, @NonNull String category, boolean occurred, Map<String, Object> metadata) {
        this.createMetricsEvent(name, category, metadata).asOccurrence(occurred).record(null);
    }

    /** @see MetricsService#recordTimerEvent(String, String, long, Map)  */
    @Override
    public void recordTimerEvent(@NonNull String name, @NonNull String category, long value, Map<String, Object> metadata) {
        this.createMetricsEvent(name, category, metadata).asTimer(value).record(null);
    }

    @Override
    public void resumeAnalytics() {
        for (MetricsReporter reporter : metricsReporters) {
            reporter.resumeAnalytics();
        }
    }
}
