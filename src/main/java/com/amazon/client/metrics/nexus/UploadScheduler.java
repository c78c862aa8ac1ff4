/*
 * configure() is a template over the subclass steps. It returns early when isScheduled() reports
 * the producer already set up; otherwise it cancels any earlier schedule before calling
 * schedule(), so a producer leaves its old schedule before joining a new one.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;
import android.util.Log;

public abstract class UploadScheduler {
    protected SchedulerConfig mConfig;

    public UploadScheduler(SchedulerConfig config) {
        mConfig = config;
    }

    protected abstract void cancelPreviousSchedule(Context context, String producerId);

    synchronized void configure(Context context, String producerId) {
        if (isScheduled(context, producerId, this.mConfig)) {
            Log.i(Constants.TAG, "Upload scheduler already correctly configured for " + producerId);
            return;
        }
        cancelPreviousSchedule(context, producerId);
        schedule(context, producerId);
    }

    protected abstract boolean isScheduled(Context context, String producerId, SchedulerConfig schedulerConfig);

    protected abstract void schedule(Context context, String producerId);
}
