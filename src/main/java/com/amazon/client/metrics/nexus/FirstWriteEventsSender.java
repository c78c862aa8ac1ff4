/*
 * Schedules one delayed startup upload for each distinct scheduler configuration.
 * queueStartupEventsSender records the configuration in a synchronized set. The first time a
 * configuration is seen, it posts a task to run 30 seconds later on the calling thread's looper or
 * on the main looper. That task starts a background thread that asks the uploader to send events
 * for every producer id of the scheduler.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.common.annotations.VisibleForTesting;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.annotation.concurrent.ThreadSafe;
import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Triggers a delayed startup upload of stored events, once per scheduler configuration.
 */
@Singleton
@ThreadSafe
class FirstWriteEventsSender {

    /**
     * add returns false for a configuration already present by equals, which limits each
     * configuration to one queued upload for the life of this instance; the synchronized wrapper
     * lets several threads queue at once.
     */
    protected Set<SchedulerConfig> sSchedulesAlreadyAdded = Collections.synchronizedSet(new HashSet<SchedulerConfig>());

    private static final String TAG = FirstWriteEventsSender.class.getName();

    /**
     * How soon after queueing a scheduler the startup upload is triggered.
     */
    private static final long DELAY_PERIOD = TimeUnit.MILLISECONDS.convert(30, TimeUnit.SECONDS);

    private final Context mContext;


    @Inject
    public FirstWriteEventsSender(Context context, NexusWeblabs nexusWeblabs) {
        mContext = context;
    }

    /**
     * A thread with no looper falls back to the app's main looper, so the delayed post always has
     * a queue to run on.
     */
    private Looper getLooperWhereToPost() {
        Looper looperToUse;
        Looper myLooper = Looper.myLooper();
        if (myLooper != null) {
            looperToUse = myLooper;
            Log.w(TAG, "Use");
        } else {
            Looper mainLooper = mContext.getMainLooper();
            Log.w(TAG, "Used the main looper to post the scheduler");
            looperToUse = mainLooper;
        }
        return looperToUse;
    }

    private Runnable getUploadTask(final SharedMultipleProducerIdScheduler<?> schedulerConfig) {
        return new Runnable() {
            @Override
            public void run() {
                startUpload(schedulerConfig);
            }
        };
    }

    private void queueUploadtask(final SharedMultipleProducerIdScheduler<?> schedulerConfig) {
        Handler handler = new Handler(getLooperWhereToPost());
        handler.postDelayed(getUploadTask(schedulerConfig), DELAY_PERIOD);
    }

    /**
     * The uploads run on a new thread, not on the looper thread that fired the task. Each producer
     * id gets a STARTUP_UPLOAD request that follows the config's Wi-Fi-only flag.
     */
    private void startUpload(final SharedMultipleProducerIdScheduler<?> sharedMultipleProducerIdScheduler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                EventsUploader eventsUploader = getEventsUploaderObject();
                for (Object id : sharedMultipleProducerIdScheduler.getAllProducerIds(mContext)) {
                    String producerId = (String) id;
                    eventsUploader.sendEvents(producerId,
                            sharedMultipleProducerIdScheduler.getSchedulerConfig().isRequireWifiOnlyUpload(),
                            EventsUploader.UploadType.STARTUP_UPLOAD,sharedMultipleProducerIdScheduler);
                }
            }
        }).start();
    }

    /**
     * Overridable so tests can supply an uploader in place of the component singleton's.
     */
    @VisibleForTesting
    protected EventsUploader getEventsUploaderObject() {
        return ComponentSingleton.getInstance(mContext).eventsUploader();
    }


    void queueStartupEventsSender(SharedMultipleProducerIdScheduler<?> schedulerConfig) {
        SchedulerConfig configForSchedule = schedulerConfig.getSchedulerConfig();
        if(sSchedulesAlreadyAdded.add(configForSchedule)) {
            queueUploadtask(schedulerConfig);
        }
    }

}
