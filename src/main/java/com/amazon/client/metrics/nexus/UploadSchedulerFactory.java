package com.amazon.client.metrics.nexus;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import java.util.Locale;

/**
 * Static factory for the upload schedulers. The JobScheduler variant logs a warning and returns
 * null below API 24 (Android N), so callers must check its result; the alarm variant has no
 * version check.
 */
public final class UploadSchedulerFactory {
    private UploadSchedulerFactory() {}

    public static UploadScheduler createAlarmUploadScheduler(AlarmUploadSchedulerConfig config) {
        return new AlarmUploadScheduler(config);
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static UploadScheduler createJobSchedulerUploadScheduler(JobUploadSchedulerConfig config) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Log.w(Constants.TAG, String.format(Locale.US,
                    "Tried to create JobSchedulerUploadScheduler on unsuported API level (%d). Level 24 required.", Build.VERSION_CODES.N));
            return null;
        }
        return new JobUploadScheduler(config);
    }

}
