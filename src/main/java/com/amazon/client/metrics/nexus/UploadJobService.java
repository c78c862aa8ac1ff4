/*
 * Runs a scheduled upload when JobScheduler fires. onStartJob() rebuilds a JobUploadScheduler from
 * the job's EXTRA_CONFIG string and ends early if the configured interval has not passed since
 * SCHEDULING_TIME. Otherwise it hands every producer ID recorded for that config to the
 * EventsUploader on the worker thread. The uploader is injected lazily on that thread by
 * initDependency().
 */
package com.amazon.client.metrics.nexus;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.amazon.client.metrics.nexus.utils.TestUtils;
import com.google.common.annotations.VisibleForTesting;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/*
 * Uploads of this service object run one at a time on a single worker thread,
 * and jobFinished() is always the last call of an upload run.
 * onStopJob() returns false, so a stopped job is not rescheduled.
 */
@TargetApi(Build.VERSION_CODES.N)
public class UploadJobService extends JobService {
    @Inject
    EventsUploader mEventsUploader;
    // Single worker thread, so uploads run one after another.
    protected Executor mExecutorService = new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());

    @VisibleForTesting
    protected void cancelCurrentJob(int currentJobId) {
        ((JobScheduler) getApplicationContext().getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(currentJobId);
    }

    @VisibleForTesting
    protected long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    @VisibleForTesting
    protected JobUploadScheduler getUploadScheduler(String serializedJobUploadSchedulerConfig) {
        return new JobUploadScheduler(serializedJobUploadSchedulerConfig);
    }

    /**
     * Synchronized and null-checked, so injection happens only while mEventsUploader is still
     * unset, even if several runs arrive together.
     */
    protected synchronized void initDependency() {
        if (mEventsUploader == null) {
            ComponentSingleton.getInstance(getApplicationContext()).inject(this);
        }
    }

    public boolean onStartJob(final JobParameters jobParameters) {
        Log.i(Constants.TAG, "UploadJobService: onStartJob");
        long schedulingTimeMillis = jobParameters.getExtras().getLong("SCHEDULING_TIME");
        final JobUploadScheduler jobUploadScheduler = getUploadScheduler(jobParameters.getExtras().getString("EXTRA_CONFIG"));
        final JobUploadSchedulerConfig config = jobUploadScheduler.getSchedulerConfig();
        // A null config means the extra did not parse; the job is finished without a retry and
        // cancelled so it stops firing.
        if (config == null) {
            jobFinished(jobParameters, false);
            cancelCurrentJob(jobParameters.getJobId());
            return false;
        }
        TestUtils utils = new TestUtils(getApplicationContext());
        // The interval is in milliseconds; for example, 1800 seconds gives 1,800,000. Under test,
        // the test period is used instead.
        long schedulerInteralMillis = utils.isUnderTest() ? utils.getJobInfoPeriodMillis() : config.getIntervalSeconds() * 1000;
        // Example: SCHEDULING_TIME 10,000 and elapsedRealtime() 500,000 give 490,000, which is
        // below 1,800,000, so the run ends without uploading.
        if (getElapsedRealtime() - schedulingTimeMillis < schedulerInteralMillis) {
            jobFinished(jobParameters, false);
            return false;
        }
        // Read on the calling thread before the worker starts. It may cancel the platform
        // scheduler when no producer remains.
        final Set<String> producerIds = jobUploadScheduler.getAllProducerIds(getApplicationContext());
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    UploadJobService.this.initDependency();
                    for (String producerId : producerIds) {
                        mEventsUploader.sendEvents(producerId, jobUploadScheduler.getSchedulerConfig().isRequireWifiOnlyUpload(), EventsUploader.UploadType.SCHEDULED_UPLOAD, jobUploadScheduler);
                    }
                } finally {
                    UploadJobService.this.jobFinished(jobParameters, false);
                }
            }
        });
        // True tells JobScheduler that the work continues after this returns.
        return true;
    }

    public boolean onStopJob(JobParameters jobParameters) {
        Log.i(Constants.TAG, "UploadJobService: onStopJob");
        return false;
    }
}
