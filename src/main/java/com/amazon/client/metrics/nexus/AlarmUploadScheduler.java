package com.amazon.client.metrics.nexus;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.google.common.annotations.VisibleForTesting;

import java.util.Random;

/**
 * A wrapper around alarm manager that allows for starting
 * repeating alarms that will upload events at the configured
 * interval.
 */
class AlarmUploadScheduler extends SharedMultipleProducerIdScheduler<AlarmUploadSchedulerConfig> {
    public AlarmUploadScheduler(final AlarmUploadSchedulerConfig alarmUploadSchedulerConfig) {
        super(alarmUploadSchedulerConfig, AlarmUploadSchedulerConfig.class);
    }

    public AlarmUploadScheduler(final String schedulerConfigAsString) {
        super(schedulerConfigAsString, AlarmUploadSchedulerConfig.class);
    }

    /**
     * Cancel any existing single-producer upload alarm for the given producer.
     */
    static void cancelOldAlarm(final Context context, final String producerId) {
        if (producerId != null) {
            // We must use the same Intent and requestCode used when the alarm was set for
            // it to cancel the alarm.
            final Intent uploadIntent = new Intent(context, EventUploadService.class)
                    .setAction(Constants.ACTION_UPLOAD_EVENTS);
            // FLAG_CANCEL_CURRENT yields a fresh PendingIntent that still matches the old one, so
            // it can be passed to AlarmManager.cancel and then cancelled itself.
            final PendingIntent oldSingleProducerUpload = PendingIntent.getService(context,
                                    producerId.hashCode(), uploadIntent,
                                    PendingIntent.FLAG_CANCEL_CURRENT);
            final AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Clearing both the alarm and the PendingIntent stops the old single-producer uploads
            // from firing alongside the multi-producer ones.
            alarm.cancel(oldSingleProducerUpload);
            oldSingleProducerUpload.cancel();
        }
    }

    /**
     * Cancel the repeating alarm scheduled.
     *
     * @param context Context.
     * @param alarmUploadSchedulerConfig Scheduler configuration whose alarm is cancelled.
     */
    @Override
    protected void cancelScheduler(Context context, AlarmUploadSchedulerConfig alarmUploadSchedulerConfig) {
        // Built with the same action and requestCode as getPendingIntent. Extras are ignored when
        // PendingIntents are matched, so this finds the alarm without the config string.
        final PendingIntent servicePendingIntent = getCancelPendingIntent(context, alarmUploadSchedulerConfig);
        final AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarm.cancel(servicePendingIntent);
        // Cancelling the PendingIntent too makes a later FLAG_NO_CREATE lookup in
        // isSchedulerActive return null.
        servicePendingIntent.cancel();
    }

    /**
     * Returns the PendingIntent used to cancel the alarm.
     */
    @VisibleForTesting
    PendingIntent getCancelPendingIntent(final Context context, final AlarmUploadSchedulerConfig schedulerConfig) {
        // We also need to use a distinct requestCode to avoid cancelling all the scheduled
        // alarms at once.
        final Intent uploadIntent = new Intent(context, EventUploadService.class)
                .setAction(Constants.ACTION_UPLOAD_EVENTS_MULTI_PRODUCERS);
        // The requestCode is the config hashCode, so only the alarm for this config is cancelled.
        return PendingIntent.getService(context,
                schedulerConfig.hashCode(), uploadIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * To be used by tests as a mocking point.
     *
     * @return Milliseconds since boot.
     */
    protected long getCurrentElapsedTimer() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Returns a random jitter of less than one hour, in milliseconds.
     */
    protected int getJitterTimerInMillis() {
        // Range is 0 to 3,599,999 ms. A new value is drawn each time a schedule starts.
        return new Random().nextInt(Constants.UPLOAD_INTERVAL_JITTER_MILLIES);
    }

    /**
     * Return the PendingIntent used to start the alarm.
     *
     * @param context Context used to retrieve the PendingIntent.
     * @param schedulerConfigAsString Scheduler configuration as a JSON string.
     * @param schedulerConfig Scheduler configuration object.
     * @param flags Flags to be applied when get pendingIntent.
     * @return The PendingIntent to be used to start alarm.
     */
    @VisibleForTesting
    PendingIntent getPendingIntent(final Context context, final String schedulerConfigAsString,
                                   final AlarmUploadSchedulerConfig schedulerConfig, int flags) {
        final Intent uploadIntent = new Intent(context, EventUploadService.class)
            .putExtra(Constants.EXTRA_CONFIG, schedulerConfigAsString)
            .setAction(Constants.ACTION_UPLOAD_EVENTS_MULTI_PRODUCERS);
        // Each distinct config gets its own alarm through its hashCode. Configs that are equal
        // share one.
        final PendingIntent servicePendingIntent = PendingIntent.getService(context, schedulerConfig.hashCode(),
                uploadIntent, flags);
        return servicePendingIntent;
    }

    /**
     * Returns whether an alarm is already scheduled for the given configuration.
     */
    @Override
    protected boolean isSchedulerActive(Context context, AlarmUploadSchedulerConfig alarmUploadSchedulerConfig) {
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent when none matches, so
        // this only queries.
        final PendingIntent servicePendingIntent = getPendingIntent(context, getSchedulerConfigAsString(),
                alarmUploadSchedulerConfig, PendingIntent.FLAG_NO_CREATE);
        return servicePendingIntent == null ? false : true;
    }

    /**
     * Configure the schedule to fire at the next interval required.
     */
    @Override
    protected void startSchedule(final Context context, final AlarmUploadSchedulerConfig schedulerConfig) {
        final int intervalSeconds = schedulerConfig.getIntervalSeconds();
        // The jitter is added once, so it shifts both the first trigger and the repeat period.
        // Example: 900 s plus 1,200,000 ms of jitter gives 2,100,000 ms.
        final int delayInMillis = intervalSeconds * 1000 + getJitterTimerInMillis();
        final String schedulerConfigAsString = getSchedulerConfigAsString();

        final AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME follows time since boot and does not wake the device.
        // FLAG_UPDATE_CURRENT replaces the config extra on an existing matching PendingIntent.
        alarm.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, getCurrentElapsedTimer() + delayInMillis,
                delayInMillis, getPendingIntent(context, schedulerConfigAsString, schedulerConfig, PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
