/*
 * Starts crash detection on a short-lived background task and attaches a CrashCollector, so
 * detected crashes reach the metrics service as "APP_CRASH" events. The constructor only stores
 * its collaborators, and nothing is watched until setup runs.
 */
package com.amazon.afe.app.services.metrics;

import android.content.Context;

import com.amazon.afe.app.services.environment.EnvironmentService;
import com.amazon.afe.app.util.AsyncTaskManager;
import com.amazon.afe.app.util.TaskType;
import com.amazon.device.crashmanager.CrashDetectionHelper;

public class DefaultCrashService implements CrashService{
    private Context context;
    private MetricsService metricsService;
    private EnvironmentService environmentService;

    public DefaultCrashService(Context context,
                               final MetricsService metricsService,
                               final EnvironmentService environmentService)
    {
        this.metricsService = metricsService;
        this.context = context;
        this.environmentService = environmentService;
    }

    @Override
    public void setup() {
        // setup returns before detection is in place, and the device id is read on the background
        // thread.
        AsyncTaskManager.getExecutor(TaskType.SHORT_LIVED).execute(()->{
            CrashDetectionHelper
                    .setUpCrashDetection("YOUR_DEVICE_TYPE_ID", environmentService.getDeviceInformation().getId(), context)
                    .appendCrashDetailsCollector(new CrashCollector(metricsService));
        });
    }
}
