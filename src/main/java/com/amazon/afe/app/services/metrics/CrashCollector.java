/*
 * Records each crash handed to collect as a high-priority "APP_CRASH" error event on the metrics
 * service, filed under this class's simple name.
 */
package com.amazon.afe.app.services.metrics;

import com.amazon.client.metrics.thirdparty.Priority;
import com.amazon.device.crashmanager.CrashDetailsCollectable;

import java.util.HashMap;
import java.util.Map;

public class CrashCollector implements CrashDetailsCollectable {
    MetricsService metricsService;

    public CrashCollector(MetricsService metricsService) {
        this.metricsService = metricsService;
    }

    @Override
    public Map<String, String> collect(Throwable throwable) {
        metricsService.recordErrorEvent("APP_CRASH", CrashCollector.class.getSimpleName(), throwable, MetricsConstants.eventEntriesWithPriority(Priority.HIGH));
        // An empty map adds no extra details to the crash report.
        return new HashMap<>();
    }
}
