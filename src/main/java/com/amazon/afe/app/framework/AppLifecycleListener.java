package com.amazon.afe.app.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.amazon.afe.app.util.AsyncTaskManager;
import com.amazon.afe.app.util.TaskType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/**
 * Helper to determine if app is in background.
 *
 */
public final class AppLifecycleListener  implements Application.ActivityLifecycleCallbacks {
    /**
     * Interface definition for a callback to be invoked when the application
     * visibility changes.
     */
    public interface AppVisibilityListener {

        /**
         * Called when the application goes from visible to not visible.
         */
        void onBecameBackground();

        /**
         * Called when the application goes from not visible to visible.
         */
        void onBecameForeground();
    }

    /**
     * Copy-on-write so that executor threads can iterate while listeners are added or removed on
     * other threads.
     */
    private final List<AppVisibilityListener> mListeners = new CopyOnWriteArrayList<>();
    // Number of currently started activities
    private int mActivityCount = 0;
    /**
     * Created and registered by the first getInstance(). cleanup() drops it, and a later
     * getInstance() builds a fresh one with no listeners.
     */
    private static AppLifecycleListener sInstance;

    private AppLifecycleListener(){ }

    /**
     * Register this as an activity lifecycle callback.
     */
    private static void init(Application application) {
        if (null == sInstance) {
            synchronized (AppLifecycleListener.class) {
                if (null == sInstance) {
                    sInstance = new AppLifecycleListener();
                    application.registerActivityLifecycleCallbacks(sInstance);
                }
            }
        }
    }

    /**
     * Unregister this as an activity lifecycle callback.
     */
    public static void cleanup(Application application) {
        // Must follow getInstance(), since sInstance is used here without a null check.
        sInstance.mActivityCount = 0;
        application.unregisterActivityLifecycleCallbacks(sInstance);
        sInstance = null;
    }

    /**
     * Get the singleton instance of this class.
     *
     * @param application The application.
     * @return Singleton instance of this class.
     */
    public static AppLifecycleListener getInstance(Application application) {
        if (null == sInstance) {
            init(application);
        }
        return sInstance;
    }

    /**
     * Add a listener to receive foreground/background events.
     *
     * @param listener The listener.
     */
    public void addListener(AppVisibilityListener listener) {
        mListeners.add(listener);
    }

    /**
     * Remove a listener from foreground/background events.
     *
     * @param listener The listener.
     */
    public  void removeListener(AppVisibilityListener listener) {
        if(!mListeners.isEmpty()) {
            mListeners.remove(listener);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Not used.
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Not used.
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Not used.
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Not used.
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Not used.
    }

    @Override
    public void onActivityStarted(final Activity activity) {
        // Counts started activities, not resumed ones: the next activity starts before the
        // previous one stops, so moving between screens stays foreground. For example, A starts
        // 0→1 (foreground), B starts 1→2, A stops 2→1, and B stops 1→0 (background).
        final boolean becameForeground = (mActivityCount == 0);
        mActivityCount++;

        if (becameForeground) {
            Timber.d("went foreground Activities: %d", mActivityCount);
            // Listeners run on a worker thread, not the caller's. Each listener's exception is
            // caught so the others are still notified.
            AsyncTaskManager.getExecutor(TaskType.SHORT_LIVED).execute(() -> {
                for(AppVisibilityListener listener:mListeners){
                    try {
                        listener.onBecameForeground();
                    } catch (Exception e){
                        Timber.wtf(e, "Listener threw exception!");
                    }
                }
            });
        } else {
            Timber.d("still foreground Activities: %d", mActivityCount);
        }
    }

    @Override
    public void onActivityStopped(final Activity activity) {

        // Only the drop to zero counts as going to the background. The count is not guarded
        // because lifecycle callbacks arrive on the main thread.
        mActivityCount--;
        if (mActivityCount == 0) {
            Timber.d("went background Activities: " + mActivityCount);
            AsyncTaskManager.getExecutor(TaskType.SHORT_LIVED).execute(() -> {
                for(AppVisibilityListener listener:mListeners){
                    try {
                        listener.onBecameBackground();
                    } catch (Exception e){
                        Timber.e(e, "Listener threw exception!");
                    }
                }
            });
        } else {
            Timber.d("still foreground Activities: %d", mActivityCount);
        }
    }
}
