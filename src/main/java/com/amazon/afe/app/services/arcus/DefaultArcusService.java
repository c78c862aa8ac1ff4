/*
 * Supplies the app configuration as a JSONObject. It comes from a RemoteConfigurationManager once
 * one exists, and otherwise from a JSON asset read in the constructor. The constructor loads that
 * asset and then runs initialize() on a short-lived executor, so getJsonConfig() can return the
 * asset copy until the manager is assigned. initialize() reads the sync interval from the current
 * configuration and calls syncConfig() only when the last attempt recorded in DefaultPreferences
 * is older than that interval. A modified sync result fires arcusUpdated to listeners, and any
 * received result, modified or not, records the attempt time.
 */
package com.amazon.afe.app.services.arcus;

import android.content.Context;

import com.amazon.afe.app.event.Event;
import com.amazon.afe.app.event.EventArgs;
import com.amazon.afe.app.event.EventEmitter;
import com.amazon.afe.app.storage.preferences.DefaultPreferences;
import com.amazon.afe.app.util.AsyncTaskManager;
import com.amazon.afe.app.util.FileUtils;
import com.amazon.afe.app.util.TaskType;
import com.amazonaws.mobileconnectors.remoteconfiguration.Configuration;
import com.amazonaws.mobileconnectors.remoteconfiguration.ConfigurationSyncCallback;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Service responsible for retrieving configuration from Amazon Remote Configuration Service (Arcus)
 */
public class DefaultArcusService implements ArcusService {

    public static final String APP_CONFIGURATION_ID = "YOUR_APP_CONFIGURATION_ID";
    public static final String DEFAULT_CONFIGURATION_FILE_NAME = "defaultConfig.json";
    /**
     * Configuration key for the minimum milliseconds between sync attempts; initialize() reads it
     * with getLong, so a missing or non-numeric value throws JSONException and the sync is
     * skipped.
     */
    public static final String KEY_SYNC_REPEAT_INTERVAL_MILLIS = "configSyncRepeatIntervalMillis";
    /**
     * Holds the parsed asset, or an empty JSONObject when the asset cannot be read or parsed; it
     * is both the manager's default configuration and the fallback returned by getJsonConfig().
     */
    private volatile JSONObject defaultConfiguration;
    /**
     * Stays null until initialize() assigns it on the executor thread; getJsonConfig() and
     * syncConfig() both branch on that null.
     */
    RemoteConfigurationManager remoteConfigurationManager;
    DefaultPreferences defaultPreferences;

    /**
     * Fired with true when a modified configuration is received, so listeners can call
     * getJsonConfig() again.
     */
    private Event<Boolean> arcusUpdated = new Event<>();
    Context context;

    public DefaultArcusService(Context context, DefaultPreferences defaultPreferences) {
        this.context = context;
        this.defaultPreferences = defaultPreferences;
        try {
            this.defaultConfiguration = FileUtils.readJsonFile(context.getAssets(),
                    DEFAULT_CONFIGURATION_FILE_NAME);
        } catch (IOException | JSONException e) {
            Timber.e("Default configuration not read from file");
            // An empty object keeps the field non-null for getJsonConfig() and
            // withDefaultConfiguration, but the interval lookup in initialize() then throws unless
            // the manager's configuration has the key.
            this.defaultConfiguration =  new JSONObject();
        }
        // Runs off the calling thread, so a getJsonConfig() call made right after construction may
        // still get defaultConfiguration.
        AsyncTaskManager.getExecutor(TaskType.SHORT_LIVED).execute(() -> initialize());
    }

    /**
     * Returns whether the last sync attempt happened less than the given interval ago.
     */
    private boolean isLastSyncAttemptRecent(long syncRepeatIntervalMillis) {
        long lastSyncAttempt = defaultPreferences.getLastSyncAttempt();
        long timeSinceLastSyncAttempt = System.currentTimeMillis() - lastSyncAttempt;
        Timber.d("Last sync attempt was %d ms ago. configSyncRepeatIntervalMillis: %d ms",
                timeSinceLastSyncAttempt, syncRepeatIntervalMillis);
        // True when the interval exceeds the elapsed time. Example: an interval of 3600000 ms with
        // the last attempt 1200000 ms ago gives 3600000 > 1200000, so initialize() skips the sync;
        // at 3600000 ms or more it syncs.
        return
                syncRepeatIntervalMillis
                        > timeSinceLastSyncAttempt;
    }

    /**
     * Stores the current time as the last sync attempt
     */
    private void registerLastSyncTime() {
        long currentTimeMillis = System.currentTimeMillis();
        defaultPreferences.setLastSyncAttempt(currentTimeMillis);
    }

    private void syncConfig() {
        if (remoteConfigurationManager != null) {
            remoteConfigurationManager.sync(new ConfigurationSyncCallback() {
                @Override
                public void onConfigurationModified(Configuration configuration) {
                    Timber.d("Modified Configuration received: " +
                            configuration.getAsJsonString());
                    // Only this callback fires the event, so listeners re-read getJsonConfig()
                    // just when the content changed.
                    arcusUpdated.fire(EventArgs.of(true));
                    Timber.d("fire arcus update event modified");
                    registerLastSyncTime();
                }

                @Override
                public void onConfigurationUnmodified(Configuration configuration) {
                    Timber.d("Unmodified Configuration received: " +
                            configuration.getAsJsonString());
                    registerLastSyncTime();
                }

                // Failure and throttle record no attempt time, so the next initialize() tries
                // again whatever the interval.
                @Override
                public void onFailure(Exception ex) {
                    Timber.e("Failure to sync");
                }

                @Override
                public void onThrottle(long waitMillis) {
                    Timber.d("Sync request was throttled. Must wait: " +
                            waitMillis);
                }
            });
        }
    }

    @Override
    public JSONObject getJsonConfig() {
        if (remoteConfigurationManager == null) {
            Timber.w("removeConfigurationManager is null in DefaultArcusService");
            return this.defaultConfiguration;
        } else {
            // Opens the manager's current configuration on each call instead of keeping a copy, so
            // a synced change shows on the next call.
            return remoteConfigurationManager.openConfiguration().getAsJsonObject();
        }
    }

    @Override
    public void initialize() {
        try {
            remoteConfigurationManager = RemoteConfigurationManager.forAppId(context,
                    APP_CONFIGURATION_ID)
                    .withDefaultConfiguration(defaultConfiguration).createOrGet();
            // getJsonConfig() now goes through the freshly assigned manager, so the interval comes
            // from its configuration, whose default is defaultConfiguration.
            if (!isLastSyncAttemptRecent(getJsonConfig().getLong(KEY_SYNC_REPEAT_INTERVAL_MILLIS))) {
                syncConfig();
            }
        }
        catch (JSONException e) {
            // By the time getLong throws, remoteConfigurationManager is already assigned, so
            // getJsonConfig() still reads from the manager even though no sync ran.
            Timber.e("Arcus Service not initialized");
        }
    }

    @Override
    public EventEmitter<Boolean> onArcusConfigUpdated() {
        return arcusUpdated;
    }
}
