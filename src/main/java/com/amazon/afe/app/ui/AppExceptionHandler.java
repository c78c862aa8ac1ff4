/*
 * Uncaught-exception handler that relaunches the app after a crash. It schedules a one-shot
 * broadcast 100 ms in the future, finishes the held activity if it still exists, and then ends the
 * process with status 2. The alarm has to be registered before System.exit, because nothing after
 * that call runs.
 */
package com.amazon.afe.app.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.amazon.afe.app.framework.AfeApplication;

import java.lang.ref.WeakReference;

/*
Responsible for performing a re-launch when the app crashes, ensuring that the app will
load back into the AFE.
 */

public class AppExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * Held weakly so the handler does not keep the activity alive; it may already be cleared when
     * a crash happens.
     */
    private WeakReference<Activity> activity;
    private static final int SERVICE_RESET_INTERVAL = 100;

    public AppExceptionHandler(Activity activity) {

        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // The toggle broadcast goes to TapToAlexaToggleReceiver, which starts the app again.
        Intent intent = new Intent("com.amazon.settings.accessibility.TTA_Toggle_Action");
        intent.setPackage(AfeApplication.getInstance().getPackageName());
        // Lets the broadcast reach the app's receiver even though the app's process is about to be
        // stopped.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        intent.putExtra("tap_to_alexa_enabled", true);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(AfeApplication.getInstance().getBaseContext(), 0,
                intent, PendingIntent.FLAG_ONE_SHOT);

        AlarmManager mgr = (AlarmManager) AfeApplication.getInstance().getBaseContext()
                .getSystemService(Context.ALARM_SERVICE);

        // The RTC alarm fires at wall-clock time now + 100 ms and does not wake the device.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + SERVICE_RESET_INTERVAL, pendingIntent);

        Activity currentActivity = activity.get();
        if (currentActivity != null) {
            currentActivity.finish();
        }

        // Ends the process here, so the scheduled broadcast is what brings the app back.
        System.exit(2);

    }
}
