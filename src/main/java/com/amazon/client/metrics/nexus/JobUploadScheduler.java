/*
 * Runs periodic event uploads through the platform JobScheduler, with one job per scheduler
 * configuration. The configuration's hashCode serves as the job id, so scheduling, the active
 * check and cancellation all find the same job. A job counts as active only if it is pending and
 * carries the serialized configuration under EXTRA_CONFIG. startSchedule builds the job with the
 * config's network, idle and charging requirements and a jittered period.
 */
package com.amazon.client.metrics.nexus;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.util.Log;

import com.amazon.client.metrics.nexus.utils.TestUtils;

import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * This class uploads events using a periodic JobScheduler job keyed by the scheduler config.
 */

@TargetApi(Build.VERSION_CODES.N)
class JobUploadScheduler extends SharedMultipleProducerIdScheduler<JobUploadSchedulerConfig> {

    public JobUploadScheduler(String producerId) {
        super(producerId, JobUploadSchedulerConfig.class);
    }

    public JobUploadScheduler(JobUploadSchedulerConfig config) {
        super(config, JobUploadSchedulerConfig.class);
        mConfig = config;
    }

    /**
     * Cancels only when isSchedulerActive finds the job, so calling it for a configuration that is
     * not scheduled does nothing.
     */
    @Override
    protected void cancelScheduler(Context context, JobUploadSchedulerConfig config){
        JobScheduler jobScheduler =
                (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        if(isSchedulerActive(context,config)) {
            jobScheduler.cancel(config.hashCode());
        }
    }


    /**
     * Linear scan of this app's pending jobs; returns null when no job has the id.
     */
    protected JobInfo getJobInfo(JobScheduler jobScheduler, int bundleId) {
        JobInfo jobInfo = null;
        List<JobInfo> allPendingJobs;
        allPendingJobs = jobScheduler.getAllPendingJobs();
        for(JobInfo job : allPendingJobs){
            if(bundleId == job.getId()) {
                jobInfo = job;
                break;
            }
        }
        return jobInfo;
    }


    /**
     * A pending job with the id but without EXTRA_CONFIG counts as not scheduled, so
     * cancelScheduler leaves it in place.
     */
    protected boolean isScheduled(JobScheduler jobScheduler, int bundleId) {
        boolean bundleToBeUploaded = false;
        JobInfo jobInfo = getJobInfo(jobScheduler, bundleId);
        if(jobInfo!=null){
            PersistableBundle persistableBundle = jobInfo.getExtras();
            if(persistableBundle.containsKey("EXTRA_CONFIG")){
                bundleToBeUploaded = true;
            }
        }
        return bundleToBeUploaded;
    }


    @Override
    protected boolean isSchedulerActive(Context context, JobUploadSchedulerConfig config){
        JobScheduler jobScheduler =
                (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        return isScheduled(jobScheduler, config.hashCode());

    }

    /**
     * Below API 24 this only logs. Scheduling with an id already in use replaces that job, so
     * calling this again for the same configuration updates the job rather than adding another.
     */
    @Override
    protected void startSchedule(Context context, JobUploadSchedulerConfig config){
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Log.w(Constants.TAG, String.format(Locale.US,
                    "Tried to configure JobSchedulerUploadScheduler on unsupported API level (%d). Level 24 required.",
                    Build.VERSION.SDK_INT));
        } else {
            JobScheduler jobScheduler =
                    (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

            ComponentName serviceName =
                    new ComponentName(context.getApplicationContext(), UploadJobService.class);
            // The extras hold the config string and the elapsedRealtime at scheduling time. Period
            // example: 3600 seconds converts to 3,600,000 ms, and nextInt then adds from 0 up to
            // one less than the jitter constant.
            PersistableBundle persistableBundle = new PersistableBundle();
            String configAsString = getSchedulerConfigAsString();
            persistableBundle.putString("EXTRA_CONFIG", configAsString);
            persistableBundle.putLong("SCHEDULING_TIME", SystemClock.elapsedRealtime());
            // Configured interval plus a random jitter of up to one hour
            long intervalMillis = TimeUnit.MILLISECONDS.convert(config.getIntervalSeconds(), TimeUnit.SECONDS) +
                    new Random().nextInt(Constants.UPLOAD_INTERVAL_JITTER_MILLIES);

            // Under test the whole jittered interval is replaced by the test period.
            TestUtils testUtils = new TestUtils(context);
            if (testUtils.isUnderTest()) {
                // In tests, we speed up the update cycle to avoid long delays that could end up
                // causing timeout problems for the test case
                intervalMillis = testUtils.getJobInfoPeriodMillis();
            }

            // The config's hashCode becomes the job id, which is how isScheduled and
            // cancelScheduler find this job later.
            JobInfo jobInfo =
                    new JobInfo.Builder(config.hashCode(), serviceName)
                            .setRequiredNetworkType(config.getJobInfoNetworkType())
                            .setPeriodic(intervalMillis)
                            .setRequiresDeviceIdle(config.getRequireDeviceIdle())
                            .setRequiresCharging(config.getRequireDeviceCharging())
                            .setExtras(persistableBundle)
                            .build();
            // Only RESULT_SUCCESS counts as success; any other result is logged and the method
            // returns without retrying.
            int result = jobScheduler.schedule(jobInfo);
            if (result == JobScheduler.RESULT_SUCCESS) {
                Log.i(Constants.TAG, "Successfully scheduled upload job for producerId " );
            } else {
                // Should not happen, and there is not much developer can do about this other
                // than perhaps some kind of re-try.
                Log.e(
                        Constants.TAG,
                        "Failed to schedule upload job, events may not be uploaded");
            }
        }

    }


}
