/*
 * Drives the tap-to-alexa toggle broadcasts end to end. A broadcast to the app's own package must
 * schedule job 0 for TTAToggleJobService; the test then builds that service and runs the job by
 * hand, as JobScheduler would. Finally it reads which services and activities the job started or
 * stopped from the application shadow. The boolean toggle overload wraps the Intent one for the
 * plain on/off action, and the eye-gaze test uses the Intent one directly with the enablement
 * action.
 */
package com.amazon.afe.app.services.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.Intent;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;
import android.provider.Settings;

import com.amazon.afe.app.AppStart;
import com.amazon.afe.app.ui.EyeGazeModeDisclaimerActivity;
import com.amazon.afe.app.ui.LocalePopupWindow;
import com.amazon.afe.app.ui.PersistentIngressService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land")
public class TapToAlexaToggleReceiverTest {

    /** Broadcasts the toggle, checks the job it schedules and runs that job as JobScheduler would. */
    private static TTAToggleJobService toggle(Intent broadcast) {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the package keeps the broadcast inside this app, and idling the main looper
        // delivers it to the receiver before the job is looked up.
        app.sendBroadcast(broadcast.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();

        // The receiver must use job ID 0, or getPendingJob returns null and the next line fails.
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(0);
        assertEquals(TTAToggleJobService.class.getName(), job.getService().getClassName());

        // JobParameters has no public constructor, so its hidden one is called reflectively. Only
        // the job ID and the scheduled extras carry meaning, and the rest are null, 0 or false.
        // The argument list has to match that constructor in the platform Robolectric runs, or the
        // call fails.
        JobParameters params = ReflectionHelpers.callConstructor(JobParameters.class,
                ClassParameter.from(IBinder.class, null), ClassParameter.from(String.class, null),
                ClassParameter.from(int.class, job.getId()),
                ClassParameter.from(PersistableBundle.class, job.getExtras()),
                ClassParameter.from(Bundle.class, null), ClassParameter.from(ClipData.class, null),
                ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, false),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(Uri[].class, null), ClassParameter.from(String[].class, null),
                ClassParameter.from(Network.class, null));
        // AsyncTask work then runs inline on the calling thread, so the job's background step is
        // done before the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        TTAToggleJobService service = Robolectric.buildService(TTAToggleJobService.class).create().get();
        // onStartJob must return true to say the work goes on asynchronously, and getIsJobFinished
        // then proves the job ended itself through jobFinished.
        assertTrue(service.onStartJob(params));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).getIsJobFinished());
        return service;
    }

    private static Intent toggle(boolean enabled, boolean started) {
        Application app = RuntimeEnvironment.getApplication();
        toggle(new Intent(TTAToggleJobUtil.TAP_TO_ALEXA_TOGGLE_ACTION)
                .putExtra(TTAToggleJobUtil.TAP_TO_ALEXA_ENABLE_FLAG, enabled));
        // The started flag picks which queue of the application shadow is read: started services
        // for an enable, stopped services for a disable.
        return started ? shadowOf(app).getNextStartedService() : shadowOf(app).getNextStoppedService();
    }

    @Test
    public void toggleOnStartsTheFloatingLauncherAndToggleOffStopsIt() {
        // The on toggle must start PersistentIngressService, and the off toggle that follows must
        // stop the same service.
        assertEquals(PersistentIngressService.class.getName(), toggle(true, true).getComponent().getClassName());
        assertEquals(PersistentIngressService.class.getName(), toggle(false, false).getComponent().getClassName());
    }

    @Test
    public void eyeGazeEnablementOnAnEyeGazeDeviceOpensTheDisclaimerOrTheLocalePopup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppStart.launch("eyegaze");
        Settings.Secure.putInt(app.getContentResolver(), "tap_to_alexa", 1);
        Intent enablement = new Intent(TTAToggleJobUtil.TAP_TO_ALEXA_TOGGLE_ENABLEMENT)
                .putExtra(TTAToggleJobUtil.TAP_TO_ALEXA_EYE_GAZE_ENABLE_FLAG, true);
        // Polls both queues until each is empty. With ||, an iteration that finds an activity
        // skips the service poll, so the loop runs until both return null, and later getNext calls
        // see only what the enablement opens.
        while (shadowOf(app).getNextStartedActivity() != null || shadowOf(app).getNextStartedService() != null) {
            // what the start opened
        }

        // With tap_to_alexa set to 1 on an eyegaze start, the enablement starts the ingress
        // service and opens the disclaimer.
        toggle(enablement);
        assertEquals(PersistentIngressService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(EyeGazeModeDisclaimerActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Under the fr-rFR qualifier, the same broadcast opens the locale popup instead of the
        // disclaimer.
        RuntimeEnvironment.setQualifiers("fr-rFR");
        toggle(enablement);
        assertEquals(LocalePopupWindow.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The default of 0 means this passes whether the eye-gaze setting was never written or was
        // written as 0.
        assertEquals(0, Settings.Secure.getInt(app.getContentResolver(), "tap_to_alexa_eye_gaze", 0));
    }
}
