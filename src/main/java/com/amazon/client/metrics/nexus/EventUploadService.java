/*
 * Runs upload requests delivered as Intents on IntentService's worker thread. Before handling each
 * intent it injects an EventsUploader, once per service instance, and then dispatches by action. A
 * single-producer upload reads the producer id, a Wi-Fi flag and a forced flag from extras, and
 * cancels that producer's pending alarm unless the upload is forced. A multi-producer upload
 * parses a scheduler config string and uploads for every producer the scheduler reports, passing
 * the scheduler along. Other actions are logged and ignored.
 */
package com.amazon.client.metrics.nexus;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.common.annotations.VisibleForTesting;

import java.util.Set;

import javax.inject.Inject;

public class EventUploadService extends IntentService {

  /**
   * Makes initDependencies inject at most once per instance. It is unsynchronized; IntentService
   * delivers onHandleIntent calls one at a time on its worker thread.
   */
  private boolean mIsInitialized = false;

  @Inject EventsUploader mEventsUploader;

  public EventUploadService() {
    super("EventUploadService");
  }

  @VisibleForTesting
  void initDependencies() {
    if (!mIsInitialized) {
      ComponentSingleton.getInstance(this).inject(this);
      mIsInitialized = true;
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
  }

  @Override
  protected void onHandleIntent(Intent intent) {

    // Injection runs before the null check, so mEventsUploader is set even when the intent turns
    // out to be null.
    initDependencies();

    if (intent == null) {
      return;
    }

    if ("com.amazon.client.metrics.nexus.action.UPLOAD_EVENTS".equals(intent.getAction())) {
      // A missing extra leaves producerId null; sendEvents logs and ignores a null producer id.
      String producerId = intent.getStringExtra("EXTRA_PRODUCER_ID");
      // The Wi-Fi flag is an int extra in which only 1 means Wi-Fi only. A missing extra (default
      // 0) or any other number allows any network.
      boolean wifiOnly = (intent.getIntExtra("WIFI_ONLY_UPLOAD_CONFIG", 0) == 1);
      boolean forcedUpload = intent.getBooleanExtra("FORCED_UPLOAD", false);

      // Cancel existing alarm if any for this producer
      if (!forcedUpload) {
        AlarmUploadScheduler.cancelOldAlarm(getApplicationContext(), producerId);
      }

      mEventsUploader.sendEvents(
          producerId,
          wifiOnly,
          forcedUpload
              ? EventsUploader.UploadType.FORCED_UPLOAD
              : EventsUploader.UploadType.SCHEDULED_UPLOAD,
          null);
    } else if ("com.amazon.client.metrics.nexus.action.MULTI_UPLOAD_EVENTS".equals(intent.getAction())) {
      String rawConfig = intent.getStringExtra("EXTRA_CONFIG");
      // Without the config string no scheduler can be built, so the intent is dropped after
      // logging.
      if (rawConfig == null) {
        Log.e(Constants.TAG, "AlarmUploadSchedulerConfig is missing");
        return;
      }
      SharedMultipleProducerIdScheduler<AlarmUploadSchedulerConfig> scheduler =
          new AlarmUploadScheduler(rawConfig);

      Set<String> allProducers = scheduler.getAllProducerIds(getApplicationContext());
      AlarmUploadSchedulerConfig schedulerConfig = scheduler.getSchedulerConfig();

      for (String producerId : allProducers) {
        // The Wi-Fi setting comes from the shared scheduler config, so every producer in this
        // batch uses the same value, and all of these uploads count as scheduled.
        boolean wifiOnly = schedulerConfig.isRequireWifiOnlyUpload();
        mEventsUploader.sendEvents(
            producerId,
            wifiOnly,
            EventsUploader.UploadType.SCHEDULED_UPLOAD,
            scheduler);
      }
    } else {
      Log.w(Constants.TAG, "Unrecognized Intent action: " + intent.getAction());
    }
  }
}
