/*
 * Holds the context, upload scheduler, producer ID and storage configuration used by the Nexus
 * recorder. newBuilder fetches a Builder.Factory from the component singleton, so the injected
 * storage and upload configurations reach the Builder. build() picks a default scheduler by API
 * level when none was supplied, cancels the pending JobScheduler job whose ID matches the producer
 * on API 21 to 23, and writes the disk cap into the storage configuration before creating the
 * immutable config.
 */
package com.amazon.client.metrics.nexus;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import javax.inject.Inject;

/**
 * Configuration options for use by Nexus' recorder.
 */
public final class RecorderConfig {

    private final Context mContext;

    /**
     * An instance of {@link UploadScheduler} to be notified about upload attempts
     */
    private final UploadScheduler mUploadScheduler;

    /**
     * The value to be identify these records. Populated in the producerId field of all written events as well.
     */
    private final String mProducerId;

    /**
     * This is the same object the Builder was given and mutated through setMaxRingSize, so the
     * disk cap lives here rather than in a field of its own.
     */
    private final EventStorageConfiguration mStorageConfig;

    private RecorderConfig(Context context,
                           UploadScheduler uploadScheduler,
                           String producerId,
                           EventStorageConfiguration storageConfiguration) {
        mContext = context;
        mUploadScheduler = uploadScheduler;
        mProducerId = producerId;
        mStorageConfig = storageConfiguration;
    }


    public static Builder newBuilder(Context context,
                                     String recordsProducerId) {

        ComponentSingleton componentSingleton = ComponentSingleton.getInstance(context);
        return componentSingleton.recorderConfigBuilderFactory().create(context, recordsProducerId);
    }

    public Context getContext() {
        return mContext;
    }

    public String getProducerId() {
        return mProducerId;
    }

    public EventStorageConfiguration getStorageConfig() {
        return mStorageConfig;
    }

    public UploadScheduler getUploadScheduler() {
        return mUploadScheduler;
    }

    public static class Builder {

        private final Context mContext;
        private final String mProducerId;
        private UploadScheduler mUploadScheduler;
        private UploadConfiguration mUploadConfiguration;
        private EventStorageConfiguration mStorageConfig;
        /**
         * Default cap of 10 MiB (10 × 1024 × 1024 bytes), used when maxDiskUsageBytes is never
         * called.
         */
        private long mEventMaxDiskSpace = 10485760L;

        Builder(Context context,
                String recordsProducerId,
                EventStorageConfiguration storageConfig,
                UploadConfiguration uploadConfiguration) {
            // Stores the application context, so the config does not hold on to an activity or
            // service context.
            mContext = context.getApplicationContext();
            mProducerId = recordsProducerId;
            mStorageConfig = storageConfig;
            mUploadConfiguration = uploadConfiguration;
        }

        public Builder uploadScheduler(UploadScheduler uploadScheduler) {
            mUploadScheduler = uploadScheduler;
            return this;
        }

        public Builder maxDiskUsageBytes(long maxDiskUsageBytes) {

            long maxFileSize = mStorageConfig.getMaxFileSize();
            // The cap is clamped to at least one file. For example, asking for 1000 bytes when the
            // max file size is 4096 stores 4096, so the ring can always hold one full file.
            if (maxDiskUsageBytes < maxFileSize) {
                Log.w(Constants.TAG, String.format("Tried to set max disk usage to too low value (%d), to ensure enough space for events, setting to (%d)", maxDiskUsageBytes, maxFileSize));
                mEventMaxDiskSpace = maxFileSize;
            } else {
                mEventMaxDiskSpace = maxDiskUsageBytes;
            }
            return this;
        }

        public RecorderConfig build() {

            // A default scheduler is only chosen when the caller did not supply one. Below N it is
            // alarm based; from N on it uses JobScheduler. Both take the upload interval in whole
            // seconds.
            if (mUploadScheduler == null) {
                int uploadInterval = (int) mUploadConfiguration.getUploadIntervalSeconds();

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

                    AlarmUploadSchedulerConfig config = new AlarmUploadSchedulerConfig.Builder(uploadInterval).build();
                    mUploadScheduler = UploadSchedulerFactory.createAlarmUploadScheduler(config);

                } else {
                    JobUploadSchedulerConfig config = new JobUploadSchedulerConfig.Builder(uploadInterval).build();
                    mUploadScheduler = UploadSchedulerFactory.createJobSchedulerUploadScheduler(config);
                }
            }

            // JobScheduler exists from API 21, but below N this builder defaults to alarms, so a
            // pending job for this producer is cancelled. This runs even when the caller supplied
            // its own scheduler.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

                cancelJobSchedulerWhenDowngrading();

            }

            // Runs on every build and overwrites the ring size on the storage configuration, which
            // Factory.create passes to every Builder it makes.
            mStorageConfig.setMaxRingSize(mEventMaxDiskSpace);

            return new RecorderConfig(mContext,
                    mUploadScheduler,
                    mProducerId,
                    mStorageConfig);
        }

        /**
         * The annotation silences API-level checks; the SDK range guard in build() is what keeps
         * this off devices older than 21.
         */
        @TargetApi(+21) //Just to detail that this is only executed on Lollipop or over
        private void cancelJobSchedulerWhenDowngrading() {
            
            JobScheduler jobScheduler = (JobScheduler) mContext
                    .getSystemService(Context.JOB_SCHEDULER_SERVICE);

            // A job matches only when its ID equals String.hashCode of the producer ID, so jobs
            // for this producer must have been scheduled under that ID.
            int producerId = mProducerId.hashCode();

            for (JobInfo jobInfo : jobScheduler.getAllPendingJobs()) {

                if(producerId == jobInfo.getId()) {

                    // Stops after the first match, since JobScheduler keeps at most one pending
                    // job per ID.
                    jobScheduler.cancel(jobInfo.getId());
                    break;
                }

            }
        }

        /**
         * Each Builder it creates receives the same storage and upload configuration instances, so
         * settings that build() writes are visible to every Builder from this Factory.
         */
        static class Factory {

            private final EventStorageConfiguration mStorageConfig;
            private final UploadConfiguration mUploadConfiguration;

            @Inject
            public Factory(
                    EventStorageConfiguration storageConfig,
                    UploadConfiguration uploadConfiguration) {
                mStorageConfig = storageConfig;
                mUploadConfiguration = uploadConfiguration;
            }

            Builder create(Context context, String recordsProducerId) {
                return new Builder(context, recordsProducerId, mStorageConfig, mUploadConfiguration);
            }
        }
    }
}
