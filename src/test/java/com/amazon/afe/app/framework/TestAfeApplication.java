package com.amazon.afe.app.framework;

import com.squareup.leakcanary.internal.LeakCanaryInternals;

import org.robolectric.util.ReflectionHelpers;

/**
 * The app's Application for tests that start the app. Robolectric creates an Application for
 * every test in one process, while LeakCanary installs its watcher once per process; the install
 * of the test before is forgotten first.
 */
public class TestAfeApplication extends AfeApplication {

    @Override
    public void onCreate() {
        ReflectionHelpers.setStaticField(LeakCanaryInternals.class, "installedRefWatcher", null);
        super.onCreate();
    }
}
