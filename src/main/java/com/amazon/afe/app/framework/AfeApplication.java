/*
 * Sets up the application outside LeakCanary's analyzer process: it installs a leak watcher,
 * publishes itself as a static instance, then initializes injected services. initialize obtains
 * the Dagger component from getComponent, plants a Timber tree that forwards to the metrics
 * service, sets up crash reporting, registers with the activity lifecycle singleton and loads the
 * image resource map. Static volatile startup timestamps are set and read through static
 * accessors. onTerminate detaches from lifecycle tracking and records a termination metric.
 * onTrimMemory logs every trim level but records metrics only for the three most severe.
 */
package com.amazon.afe.app.framework;

import android.app.Application;
import android.content.Context;

import com.amazon.afe.app.dependencies.ApplicationComponent;
import com.amazon.afe.app.dependencies.ApplicationModule;
import com.amazon.afe.app.dependencies.DaggerApplicationComponent;
import com.amazon.afe.app.services.logging.MetricsTree;
import com.amazon.afe.app.services.metrics.MetricsService;
import com.amazon.afe.app.util.ImageResourceMap;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

import timber.log.Timber;

/**
 * Subclass of {@link android.app.Application} that does setup logic for AFE
 */

public class AfeApplication extends Application implements AppLifecycleListener.AppVisibilityListener {
    /**
     * Assigned only in onCreate outside the analyzer process, so getInstance returns null before
     * onCreate or inside that process.
     */
    private static AfeApplication applicationInstance;
    /**
     * Boxed and null until a setter runs; volatile so a time set on one thread is seen by readers
     * on another.
     */
    private static volatile Long mainActivityStartTime;
    private static volatile Long ingressServiceStartTime;
    private static volatile Long endOfIngressServiceStartTime;
    private RefWatcher refWatcher;

    MetricsService metricsService;

    public static Long getMainActivityStartTime() {
        return mainActivityStartTime;
    }

    public static void setMainActivityStartTime(Long startTime) {
        mainActivityStartTime = startTime;
    }

    public static Long getIngressServiceStartTime() {
        return ingressServiceStartTime;
    }

    public static void setIngressServiceStartTime(Long startTime) {
        ingressServiceStartTime = startTime;
    }

    public static Long getEndOfIngressServiceStartTime() {
        return endOfIngressServiceStartTime;
    }

    public static void setEndOfIngressServiceStartTime(Long startTime) {
        endOfIngressServiceStartTime = startTime;
    }

    /**
     * The component which holds dependency-injected components
     */
    ApplicationComponent component;

    public static AfeApplication getInstance() {
        return applicationInstance;
    }

    /**
     * In the analyzer process LeakCanary.install is skipped, so the returned watcher there is
     * null.
     */
    public static RefWatcher getRefWatcher(Context context) {
        AfeApplication application = (AfeApplication)context.getApplicationContext();
        return application.refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Skip all setup inside LeakCanary's analyzer process.
        if (!LeakCanary.isInAnalyzerProcess(this)) {
            // The watcher and static instance are set before initialize, so code run during setup
            // can already reach them.
            refWatcher = LeakCanary.install(this);
            applicationInstance = this;
            initialize();
        }
    }

    public void initialize() {
        // On the first call this builds the component; later calls return the same one.
        ApplicationComponent component = getComponent();

        // Add Timber tree for logging
        MetricsTree metricsTree = new MetricsTree();
        metricsTree.setMetrics(component.metricsService());
        // Once planted, Timber log calls anywhere in the process also reach the metrics tree.
        Timber.plant(metricsTree);

        // init MetricsService
        metricsService = component.metricsService();

        // init Crash service
        component.crashService().setup();

        // The first getInstance call creates the singleton and registers it for activity
        // callbacks; this class's visibility callbacks have empty bodies.
        AppLifecycleListener.getInstance(this).addListener(this);

        ImageResourceMap.initialize(getResources());
    }

    public ApplicationComponent getComponent() {
        // Built once and cached in the field, so every caller shares one dependency graph.
        if (component == null) {
            component = DaggerApplicationComponent.builder()
                    .applicationModule(new ApplicationModule(this))
                    .build();
        }
        return component;
    }

    @Override
    public void onBecameBackground() {
    }

    @Override
    public void onBecameForeground() {
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // The listener is removed before cleanup, because cleanup drops the singleton and a later
        // getInstance would create and register a new one.
        AppLifecycleListener.getInstance(this).removeListener(this);
        AppLifecycleListener.cleanup(this);

        metricsService.recordMetricsEvent("APP_TERMINATE", "Application", null);
    }

    @Override
    public void onTrimMemory(int level) {
        // Stays null for background, running-low, running-moderate, UI-hidden and unknown levels.
        // For example, TRIM_MEMORY_UI_HIDDEN logs a warning and records nothing.
        String metricsLevel = null;
        switch (level) {
            case TRIM_MEMORY_COMPLETE:
                Timber.w("TRIM_MEMORY_COMPLETE: High risk of getting killed, system is almost out of memory.");
                metricsLevel = "TRIM_MEMORY_COMPLETE";
                break;
            case TRIM_MEMORY_MODERATE:
                Timber.w("TRIM_MEMORY_MODERATE: Medium risk of getting killed.");
                metricsLevel = "TRIM_MEMORY_MODERATE";
                break;
            case TRIM_MEMORY_RUNNING_CRITICAL:
                Timber.w("TRIM_MEMORY_RUNNING_CRITICAL: We might not get killed, but we're using a lot of memory.");
                metricsLevel = "TRIM_MEMORY_RUNNING_CRITICAL";
                break;
            case TRIM_MEMORY_BACKGROUND:
                Timber.w("TRIM_MEMORY_BACKGROUND: We're in the background, low risk of getting killed.");
                break;
            case TRIM_MEMORY_RUNNING_LOW:
                Timber.w("TRIM_MEMORY_RUNNING_LOW: no risk of getting killed, we're foregrounded.");
                break;
            case TRIM_MEMORY_RUNNING_MODERATE:
                Timber.w("TRIM_MEMORY_RUNNING_MODERATE: no risk of getting killed, we're foregrounded.");
                break;
            case TRIM_MEMORY_UI_HIDDEN:
                Timber.w("TRIM_MEMORY_UI_HIDDEN: There is another foreground process, no risk of getting killed.");
                break;
            default:
                Timber.w("Unknown trim level: " + level);
                break;
        }

        // metricsService is still null if a trim arrives before initialize has run.
        if (metricsLevel != null && metricsService != null) {
            metricsService.recordMetricsEvent(metricsLevel, "Application", null);
        }

        // The superclass is called after the level has been logged and recorded.
        super.onTrimMemory(level);
    }
}
