package com.amazon.afe.app.services.metrics;

import android.content.Context;
import android.support.annotation.NonNull;

import com.amazon.afe.app.services.environment.EnvironmentService;
import com.amazon.afe.app.util.AsyncTaskManager;
import com.amazon.afe.app.util.TaskType;
import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;
import com.amazon.client.metrics.thirdparty.Channel;
import com.amazon.client.metrics.thirdparty.MetricEvent;
import com.amazon.client.metrics.thirdparty.MetricsFactory;
import com.amazon.client.metrics.thirdparty.Priority;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

/**
 * Sends each event to DCM once per namespace and flattens its entries into counters and strings.
 */
public class DCMMetricsReporter implements MetricsReporter {
    private Context context;
    private EnvironmentService environmentService;

    private MetricsFactory metricsFactory;
    private Set<String> reservedEntries;

    public DCMMetricsReporter(Context context, EnvironmentService environmentService) {
        this.context = context;
        this.environmentService = environmentService;

        // initialize metricsFactory
        metricsFactory = AndroidMetricsFactoryImpl.getInstance(context);
        DefaultDCMConfiguration defaultDCMConfiguration = new DefaultDCMConfiguration();
        AndroidMetricsFactoryImpl.setMetricsConfiguration(defaultDCMConfiguration.getMetricsConfiguration());
        // These setters run later on a short-lived executor, so the constructor returns before
        // device type, device id and OAuth are set.
        AsyncTaskManager.getExecutor(TaskType.SHORT_LIVED).execute(() -> {
            AndroidMetricsFactoryImpl.setOAuthHelper(context, defaultDCMConfiguration.getOAuthHelper());
            AndroidMetricsFactoryImpl.setDeviceType(context, defaultDCMConfiguration.getDeviceType());
            AndroidMetricsFactoryImpl.setDeviceId(context, environmentService.getDeviceInformation().getId());
        });

        // We don't want metrics to accidentally write reserved fields
        reservedEntries = new HashSet<>();
        reservedEntries.add("EventName");
        reservedEntries.add("EventCategory");
        reservedEntries.add("EventTimestamp");
        reservedEntries.add("EventPriority");
        reservedEntries.add("EventStage");
    }


    /**
     * Ensures that the metrics map contains a value that is not empty in the EventName column
     * @param metrics
     */
    private void ensureEventHasValue(@NonNull Map<String, Object> metrics) {
        String eventName = (String)metrics.get("EventName");
        Object eventData = metrics.get(eventName);

        if (eventData != null && eventData instanceof Boolean) {
            metrics.put(eventName, (Boolean)eventData ? 1 : 0);
        } else if (eventData == null || !(eventData instanceof Number)) {
            metrics.put(eventName, 1);
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void pauseAnalytics() {

    }

    @Override
    public void resumeAnalytics() {

    }

    @Override
    public void record(@NonNull Map<String, Object> metrics) {
        String category = (String)metrics.get("EventCategory");
        Priority priority = (Priority)metrics.get("EventPriority");
        String stage = "AFELancelot_" + environmentService.getMetricsStageSuffix();

        // There are three namespaces, or five when a country is known. With stage "AFELancelot_S",
        // version "1.2" and country "US", the extra two are AFELancelot_S_US and
        // AFELancelot_S_1.2_US.
        ArrayList<String> namespaces = new ArrayList<>();
        namespaces.add(stage); // namespace against stage
        namespaces.add(stage + "_" + environmentService.getAppVersion()); // namespace against stage and app build #
        namespaces.add(stage + "_" + environmentService.getDeviceInformation().getDeviceKind()); // namespace against stage and device kind
        String country = environmentService.getCountry();
        if (country != null && !country.isEmpty()) {
            namespaces.add(stage + "_" + country);
            namespaces.add(stage + "_" + environmentService.getAppVersion() + "_" + country);
        }

        // METRIC will always have a number for the VALUE
        // Note: This is a special behavior if you want to track number of times an event occurs for aggregate counts
        ensureEventHasValue(metrics);

        for (String namespace : namespaces) {
            // A new MetricEvent per namespace, because each one is handed to its own async record
            // call.
            MetricEvent metricEvent = metricsFactory.createMetricEvent(namespace, category);

            for (Map.Entry<String, Object> entry : metrics.entrySet()) {
                final String key = entry.getKey();
                if (!reservedEntries.contains(key)) {
                    Object value = entry.getValue();
                    // Entries without a value (e.g. an unknown country) are skipped
                    if (value == null) {
                        continue;
                    }
                    if (value instanceof Boolean) {
                        value = (Boolean)value ? 1 : 0;
                    }
                    // Only a Float NaN is diverted here; it is then sent as the string "NaN".
                    if (!value.equals(Float.NaN) && value instanceof Number) {
                        metricEvent.addCounter(key, ((Number) value).doubleValue());
                    } else {
                        String stringValue = value.toString();
                        // Empty strings are dropped because DCM rejects empty data points with
                        // IllegalArgumentException.
                        if (stringValue != null && !stringValue.isEmpty()) {
                            metricEvent.addString(key, value.toString());
                        }
                    }
                }
            }

            // Recording happens off the calling thread, so record returns before any DCM call
            // completes or fails.
            AsyncTaskManager.getExecutor(TaskType.SHORT_LIVED).execute(() -> {
                try {
                    metricsFactory.record(metricEvent, priority, Channel.ANONYMOUS);
                } catch(IllegalArgumentException e) {
                    // Thrown if one of the data points is empty or null; empty datapoints are filtered before recording.
                    Timber.wtf(e, "error trying to record with metricsFactory. Possibly one of the data points was empty or null.");
                } catch (Exception e) {
                    // We absolutely never want to be unable to call a method because the DCM client is at fault.
                    // Runtime exceptions from DCM must not impact the customer experience.
                    Timber.w(e , "Failed to record DCM metrics with exception: " + e.getMessage());
                }
            });
        }
    }
}
