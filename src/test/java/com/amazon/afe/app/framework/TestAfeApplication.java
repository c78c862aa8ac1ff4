package com.amazon.afe.app.framework;

import android.os.HandlerThread;

import com.squareup.leakcanary.internal.LeakCanaryInternals;

import org.robolectric.util.ReflectionHelpers;

/**
 * The app's Application for tests that start the app. Robolectric creates an Application for
 * every test in one process, while a device starts it once per process: LeakCanary installs its
 * watcher once per process, and its delayed checks and the crash handler of the started app end
 * with the process. So what the test before left of them is forgotten first.
 */
public class TestAfeApplication extends AfeApplication {

    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(LeakCanaryInternals.class, "installedRefWatcher", null);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && thread.getName().startsWith("LeakCanary")) {
                ((HandlerThread) thread).quit();
            }
        }
        Thread.setDefaultUncaughtExceptionHandler(null);
        super.onCreate();
    }
}
