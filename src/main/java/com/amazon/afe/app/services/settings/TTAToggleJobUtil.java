package com.amazon.afe.app.services.settings;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;

import java.util.Set;

import timber.log.Timber;

/**
 * Util class for JobScheduler to start TTAToggleJobService.
 */
public class TTAToggleJobUtil {

    /**
     * The same keys are read from the broadcast extras and written into the job extras.
     */
    public static final String TAP_TO_ALEXA_ENABLE_FLAG  = "tap_to_alexa_enabled";

    public static final String TAP_TO_ALEXA_EYE_GAZE_ENABLE_FLAG  = "tap_to_alexa_eye_gaze_enabled";
    public static final String TAP_TO_ALEXA_TOGGLE_ENABLEMENT = "com.amazon.settings.action.updated_Alexa_Accessibility_TapToAlexa_enablement";

    public static final String TAP_TO_ALEXA_TOGGLE_ACTION = "com.amazon.settings.accessibility.TTA_Toggle_Action";
    private static final String INTENT_ACTION = "intent_action";

    /**
     * Start a JobScheduler that will run TTAToggleJobService as soon as possible.
     *
     * @param context application context
     * @param intent the received intent whose action and toggle extras are passed to the job
     */
    public static void scheduleJob(Context context, Intent intent) {
        if (intent == null) {
            Timber.d("Received null intent.");
            return;
        }
        // -1 marks a flag absent from the intent; TTAToggleJobService then reads the stored value
        // instead.
        int isTapToAlexaToggledOn = -1;
        int isTapToAlexaEyeGazeToggledOn = -1;
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Set<String> keys = extras.keySet();
            for (String key : keys) {
                if (key.equals(TAP_TO_ALEXA_ENABLE_FLAG)) {
                    isTapToAlexaToggledOn = extras.getBoolean(TAP_TO_ALEXA_ENABLE_FLAG) ? 1 : 0;
                } else if (key.equals(TAP_TO_ALEXA_EYE_GAZE_ENABLE_FLAG)) {
                    // A value under this key that is not a boolean reads as false, so the flag
                    // becomes 0.
                    isTapToAlexaEyeGazeToggledOn = extras.getBoolean(TAP_TO_ALEXA_EYE_GAZE_ENABLE_FLAG, false) ? 1 : 0;
                }
            }
        }
        // A fixed ID means a new schedule replaces a pending job, so only the latest intent's
        // action and flags are used.
        int JOB_ID = 0;
        ComponentName jobInfoComponent = new ComponentName(context, TTAToggleJobService.class);
        JobInfo.Builder builder = new JobInfo.Builder(JOB_ID, jobInfoComponent);
        // A 1 ms minimum latency with a 500 ms deadline makes the job run almost at once.
        builder.setMinimumLatency(1);
        // Make sure the job runs within 500 ms
        builder.setOverrideDeadline(500);
        PersistableBundle extrasBundle = new PersistableBundle();
        // Keep track of intent action so the job can tell a toggle from a boot or package replace
        extrasBundle.putString(INTENT_ACTION, intent.getAction());
        extrasBundle.putInt(TAP_TO_ALEXA_ENABLE_FLAG, isTapToAlexaToggledOn);
        extrasBundle.putInt(TAP_TO_ALEXA_EYE_GAZE_ENABLE_FLAG, isTapToAlexaEyeGazeToggledOn);
        builder.setExtras(extrasBundle);
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // With no JobScheduler, the intent is dropped without a job.
        if (jobScheduler != null) {
            jobScheduler.schedule(builder.build());
        }
    }
}
