/*
 * Checks how JobUploadScheduler shares scheduled upload jobs among producers. A job's id is its
 * config's hashCode, so producers configured with equal configs share one pending job. The
 * scheduler keeps the set of producer ids. It cancels the shared job only when the last producer
 * cancels, and moving a producer to another config drops its old job.
 */
package com.amazon.client.metrics.nexus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JobUploadSchedulerTest {

    @Test
    public void producersShareOneUploadJobUntilTheLastOneLeaves() {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler jobScheduler = app.getSystemService(JobScheduler.class);
        JobUploadSchedulerConfig config = new JobUploadSchedulerConfig.Builder(1800).build();
        JobUploadScheduler scheduler = new JobUploadScheduler(config);

        scheduler.configure(app, "producer_a");
        // A second producer with the same config reuses the pending job instead of adding one.
        scheduler.configure(app, "producer_b");
        List<JobInfo> jobs = jobScheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        // The job id equals config.hashCode(), so configs that differ, such as the Wi-Fi-only one
        // below, schedule separate jobs.
        assertEquals(config.hashCode(), jobs.get(0).getId());
        assertEquals(UploadJobService.class.getName(), jobs.get(0).getService().getClassName());
        assertEquals(new HashSet<>(Arrays.asList("producer_a", "producer_b")), scheduler.getAllProducerIds(app));

        // One producer leaving keeps the job for the other.
        scheduler.cancelPreviousSchedule(app, "producer_a");
        assertEquals(1, jobScheduler.getAllPendingJobs().size());
        scheduler.cancelPreviousSchedule(app, "producer_b");
        // Only when the last producer cancels is the job removed.
        assertTrue(jobScheduler.getAllPendingJobs().isEmpty());
    }

    @Test
    public void aProducerMovedToAnotherConfigLeavesItsOldJob() {
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler jobScheduler = app.getSystemService(JobScheduler.class);
        JobUploadSchedulerConfig hourly = new JobUploadSchedulerConfig.Builder(3600).build();
        JobUploadSchedulerConfig wifiOnly = new JobUploadSchedulerConfig.Builder(3600).requireWifiOnlyUpload(true).build();

        new JobUploadScheduler(hourly).configure(app, "producer_c");
        // producer_c was the hourly job's only producer, so configuring it with the Wi-Fi-only
        // config leaves only the new job pending.
        new JobUploadScheduler(wifiOnly).configure(app, "producer_c");

        List<JobInfo> jobs = jobScheduler.getAllPendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(wifiOnly.hashCode(), jobs.get(0).getId());
    }
}
