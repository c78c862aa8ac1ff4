/*
 * Checks the app's default uncaught-exception handler on the main screen. It must finish the
 * activity and schedule an RTC alarm whose broadcast carries the tap-to-alexa toggle action with
 * the enable extra. It must then exit with status 2. A SecurityManager turns that exit into a
 * SecurityException the test can catch, and the earlier manager and handler are restored in
 * finally.
 */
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
import android.content.Intent;

import com.amazon.afe.app.AppStart;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land")
public class AppExceptionHandlerTest {

    /**
     * The same static helper runs before and after the class, so its effect holds on both sides of
     * these tests.
     */
    @BeforeClass
    @AfterClass
    public static void forgetLeakCanary() {
        MainActivityTest.forgetLeakCanary();
    }

    @Test
    public void crashOnTheMainScreenSchedulesTheRestartThroughTheToggleReceiver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both are process-wide, so they are saved here and put back in finally.
        Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        SecurityManager previousSecurity = System.getSecurityManager();
        Activity main = AppStart.launch("tablet");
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
            // The handler is read after the launch and called directly on the test thread.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new RuntimeException());
            // Reached only if the handler returns without trying to exit.
            fail();
        } catch (SecurityException exit) {
            // checkExit carries the exit status in the exception message.
            assertEquals("2", exit.getMessage());
        } finally {
            System.setSecurityManager(previousSecurity);
            Thread.setDefaultUncaughtExceptionHandler(previousHandler);
        }
        assertTrue(main.isFinishing());

        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmManager.RTC, alarm.getType());
        PendingIntent operation = alarm.operation;
        assertTrue(shadowOf(operation).isBroadcastIntent());
        Intent restart = shadowOf(operation).getSavedIntent();
        // The restart alarm reuses the toggle broadcast, targeted at this package with
        // tap_to_alexa_enabled set to true.
        assertEquals("com.amazon.settings.accessibility.TTA_Toggle_Action", restart.getAction());
        assertEquals(app.getPackageName(), restart.getPackage());
        assertTrue(restart.getBooleanExtra("tap_to_alexa_enabled", false));
    }
}
