package com.amazon.afe.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.amazon.afe.app.framework.AfeApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppExceptionHandlerTest {

    @Test
    public void crashSchedulesTheRestartThroughTheToggleReceiver() {
        Application app = RuntimeEnvironment.getApplication();
        // The handler reaches the app through AfeApplication.getInstance(); the application's own
        // start (dependency graph, leak watcher) is left out here.
        AfeApplication afe = new AfeApplication();
        ReflectionHelpers.callInstanceMethod(ContextWrapper.class, afe, "attachBaseContext",
                ClassParameter.from(Context.class, app));
        ReflectionHelpers.setStaticField(AfeApplication.class, "applicationInstance", afe);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SecurityManager previous = System.getSecurityManager();
        try {
            // The handler ends the process with System.exit(2); the test stops that call here.
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission permission) {
                }

                @Override
                public void checkExit(int status) {
                    throw new SecurityException(String.valueOf(status));
                }
            });
            new AppExceptionHandler(activity).uncaughtException(Thread.currentThread(), new RuntimeException());
            fail();
        } catch (SecurityException exit) {
            assertEquals("2", exit.getMessage());
        } finally {
            System.setSecurityManager(previous);
            ReflectionHelpers.setStaticField(AfeApplication.class, "applicationInstance", null);
        }
        assertTrue(activity.isFinishing());

        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC, alarm.getType());
        PendingIntent operation = alarm.operation;
        assertTrue(shadowOf(operation).isBroadcastIntent());
        Intent restart = shadowOf(operation).getSavedIntent();
        assertEquals("com.amazon.settings.accessibility.TTA_Toggle_Action", restart.getAction());
        assertEquals(app.getPackageName(), restart.getPackage());
        assertTrue(restart.getBooleanExtra("tap_to_alexa_enabled", false));
    }
}
