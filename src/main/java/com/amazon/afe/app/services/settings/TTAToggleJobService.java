/*
 * Decides from the job's extras whether the Tap to Alexa persistent ingress service should run.
 * onStartJob reads the intent action and two int flags written by TTAToggleJobUtil (-1 when
 * absent, otherwise 0 or 1). An AsyncTask resolves the two booleans in the background, reading
 * stored settings where needed. On the main thread it then stops MainActivity and PipActivity,
 * starts or stops the ingress service, and may open an eye-gaze screen. The job stays open until
 * jobFinished at the end of onPostExecute.
 */
package com.amazon.afe.app.services.settings;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.PersistableBundle;

import com.amazon.afe.app.framework.AfeApplication;
import com.amazon.afe.app.ui.EyeGazeModeDisclaimerActivity;
import com.amazon.afe.app.ui.LocalePopupWindow;
import com.amazon.afe.app.ui.MainActivity;
import com.amazon.afe.app.ui.PipActivity;
import com.amazon.afe.app.ui.TapToAlexaSettings;
import com.amazon.afe.app.util.LocaleUtils;

import timber.log.Timber;

/**
 * JobService class to handle the logic of starting/stopping Persistent Ingress Service.
 */
public class TTAToggleJobService extends JobService {

    /**
     * An explicit component by package and class name, so the start and stop calls below both
     * target the same service.
     */
    private static final String TAP_TO_ALEXA_PERSISTENT_INGRESS_SERVICE_NAME = "com.amazon.afe.app.ui.PersistentIngressService";

    private static final String TAP_TO_ALEXA_PACKAGE_NAME = "com.amazon.afe.app";

    /**
     * Overwritten each time the eye-gaze branch runs, and read only right after being set.
     */
    private static boolean sLocaleSupported;

    @Override
    @SuppressLint("StaticFieldLeak")
    public boolean onStartJob(final JobParameters params) {
        final Context context = getApplicationContext();
        final TapToAlexaSettings settings = new TapToAlexaSettings(context.getContentResolver());

        final PersistableBundle extras = params.getExtras();
        final String intentAction = (String) extras.get("intent_action");
        // Both flags come from TTAToggleJobUtil, which writes -1 when the original intent did not
        // carry the extra.
        final int isTapToAlexaToggledOnFlag = extras.getInt(TTAToggleJobUtil.TAP_TO_ALEXA_ENABLE_FLAG);
        final int isTapToAlexaEyeGazeToggledOnFlag = extras.getInt(TTAToggleJobUtil.TAP_TO_ALEXA_EYE_GAZE_ENABLE_FLAG);

        Timber.d("Received toggle intent %s isTapToAlexaToggledOnFlag: %d", intentAction, isTapToAlexaToggledOnFlag);
        Timber.d("Received toggle intent %s isTapToAlexaEyeGazeToggledOnFlag: %d", intentAction, isTapToAlexaEyeGazeToggledOnFlag);

        // Settings reads go through the content resolver, so they are done off the main thread.
        new AsyncTask<Void, Void, Boolean[]>() {
            @Override
            protected Boolean[] doInBackground(Void... values) {
                boolean isTapToAlexaToggledOn = false;
                boolean isTapToAlexaEyeGazeEnabled = false;
                // Get the state of the Tap to Alexa toggle
                switch (intentAction) {
                    // On manual toggle
                    case TTAToggleJobUtil.TAP_TO_ALEXA_TOGGLE_ACTION:
                    case TTAToggleJobUtil.TAP_TO_ALEXA_TOGGLE_ENABLEMENT:
                        // -1 means the intent carried no toggle value.
                        if (isTapToAlexaToggledOnFlag == -1){
                            // No toggle value was sent with the intent, so re-check the stored value
                            isTapToAlexaToggledOn = settings.getTapToAlexaEnabled();
                            // In this branch eye gaze comes from the flag, not from stored
                            // settings; in the else branch it stays false. For example, flags (-1,
                            // 1) give the stored toggle value and true, while flags (1, 1) give
                            // true and false.
                            isTapToAlexaEyeGazeEnabled = isTapToAlexaEyeGazeToggledOnFlag == 1;
                        } else {
                            // Use the toggle value sent with the intent; anything other than 1 counts as false
                            isTapToAlexaToggledOn = isTapToAlexaToggledOnFlag == 1;
                        }
                        Timber.d("Received toggle intent %s Tap To Alexa Toggle result: %b", intentAction, isTapToAlexaToggledOn);
                        Timber.d("Received toggle intent %s Tap To Alexa Eye Gaze Toggle result: %b", intentAction, isTapToAlexaEyeGazeEnabled);
                        break;

                    // On a device-boot or a package replace
                    case Intent.ACTION_MY_PACKAGE_REPLACED:
                    case Intent.ACTION_BOOT_COMPLETED:
                    // Boot, package replace and any unrecognised action all read both values from
                    // stored settings.
                    default:
                        isTapToAlexaToggledOn = settings.getTapToAlexaEnabled();
                        isTapToAlexaEyeGazeEnabled = settings.getEyeGazeSettings().getEyeGazeEnabled();
                        Timber.d("Received toggle intent %s Tap To Alexa Toggle result: %b", intentAction, isTapToAlexaToggledOn);
                        Timber.d("Received toggle intent %s Tap To Alexa Eye Gaze Toggle result: %b", intentAction, isTapToAlexaEyeGazeEnabled);
                        break;
                }
                // Index 0 holds the toggle and index 1 the eye-gaze state; onPostExecute reads
                // them by these positions.
                return new Boolean[]{isTapToAlexaToggledOn, isTapToAlexaEyeGazeEnabled};
            }

            @Override
            protected void onPostExecute(Boolean[] results) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(TAP_TO_ALEXA_PACKAGE_NAME,
                        TAP_TO_ALEXA_PERSISTENT_INGRESS_SERVICE_NAME));
                // Alexa onboarding is read on the main thread here, after the background work has
                // finished.
                boolean isAlexaOnboarded = settings.getAlexaEnabled();
                boolean isTapToAlexaToggledOn = results[0];
                boolean isTapToAlexaEyeGazeEnabled = results[1];
                // Cancel MainActivity if present
                Timber.d("Stop MainActivity");
                // Both activities are stopped whatever the outcome, before the service is started
                // or stopped.
                MainActivity.stopMainActivity(context);
                // Cancel PipActivity if present
                Timber.d("Stop PipActivity");
                PipActivity.stopPipActivity(context);

                // If Alexa is onboarded and TTA is enabled start ingress service
                if (isAlexaOnboarded && isTapToAlexaToggledOn) {
                    // The start time is recorded just before the service is started.
                    AfeApplication.setIngressServiceStartTime(System.currentTimeMillis());
                    context.startService(intent);
                    Timber.d("Start PersistentIngressService");
                    if (isTapToAlexaEyeGazeEnabled) {
                        // The locale check only happens when the ingress service is starting and
                        // eye gaze is on.
                        sLocaleSupported = LocaleUtils.isSupportedLocale(context);
                        if(!sLocaleSupported) {
                            // If the locale is not supported by eye gaze, set the setting to disabled and show pop up window
                            settings.getEyeGazeSettings().setEyeGazeEnabled(false);
                            // The eye-gaze setting is switched off before the popup is shown.
                            // NEW_TASK is needed because the activity is started from the
                            // application context and not from an activity.
                            context.startActivity(new Intent(context,
                                    LocalePopupWindow.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
                        } else {
                            context.startActivity(new Intent(context,
                                    EyeGazeModeDisclaimerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        }
                    }
                } else {
                    Timber.d("Stop PersistentIngressService");
                    // Reached when Alexa is not onboarded or the toggle is off, even if eye gaze
                    // is on.
                    context.stopService(intent);
                }
                // false tells the scheduler not to reschedule this run.
                jobFinished(params, false);

            }
        }.execute();
        // true tells the system the work continues asynchronously until jobFinished is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // true asks the system to reschedule the job if it is stopped before jobFinished.
        return true;
    }
}
