/*
 * Does the same work as DefaultArcusService, but for the eye gaze configuration. It reads its own
 * JSON asset and builds a RemoteConfigurationManager for its own app id on a short-lived executor.
 * It syncs only when the interval in that configuration has passed since the last eye gaze
 * attempt. Sync timing is kept in separate eye gaze preference values, so the two services
 * throttle independently. A modified result here fires no event, so callers see changes only by
 * calling getJsonConfig() again.
 */
package com.amazon.afe.app.services.arcus;

import android.content.Context;

import com.amazon.afe.app.event.EventEmitter;
import com.amazon.afe.app.storage.preferences.DefaultPreferences;
import com.amazon.afe.app.util.AsyncTaskManager;
import com.amazon.afe.app.util.FileUtils;
import com.amazon.afe.app.util.TaskType;
import com.amazonaws.mobileconnectors.remoteconfiguration.Configuration;
import com.amazonaws.mobileconnectors.remoteconfiguration.ConfigurationSyncCallback;
import com.amazonaws.mobileconnectors.remoteconfiguration.RemoteConfigurationManager;

import java.io.IOException;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Service responsible for retrieving configuration from Amazon Remote Configuration Service (Arcus)
 */
public class EyeGazeArcusService implements ArcusService {

    public static final String APP_CONFIGURATION_ID = "YOUR_EYE_GAZE_APP_CONFIGURATION_ID";
    public static final String DEFAULT_EYE_GAZE_CONFIGURATION_FILE_NAME = "defaultEyeGazeConfig.json";
    /**
     * Same key name as in DefaultArcusService, but it is read from the eye gaze configuration, so
     * each configuration can set its own interval.
     */
    public static final String KEY_SYNC_REPEAT_INTERVAL_MILLIS = "configSyncRepeatIntervalMillis";

    /**
     * Falls back to an empty JSONObject when the asset read fails, keeping getJsonConfig()
     * non-null before the manager exists.
     */
    private volatile JSONObject defaultConfiguration;

    Context context;
    DefaultPreferences defaultPreferences;
    /**
     * Null until initialize() runs on the executor; getJsonConfig() returns defaultConfiguration
     * while it is null.
     */
    RemoteConfigurationManager remoteConfigurationManager;

    /**
     * Built through EyeGazeArcusService_Factory; each construction reads the asset again and
     * queues another initialize().
     */
    @Inject
    public EyeGazeArcusService(Context context, DefaultPreferences defaultPreferences) {
        this.context = context;
        this.defaultPreferences = defaultPreferences;
        try {
            this.defaultConfiguration = FileUtils.readJsonFile(context.getAssets(),
                    DEFAULT_EYE_GAZE_CONFIGURATION_FILE_NAME);
        } catch (IOException | JSONException e) {
            Timber.e("Default configuration not read from file");
            this.defaultConfiguration = new JSONObject();
        }
        // initialize() runs asynchronously, so the constructor returns before the remote manager
        // exists.
        AsyncTaskManager.getExecutor(TaskType.SHORT_LIVED).execute(() -> initialize());
    }

    /**
     * Returns whether the last eye gaze sync attempt happened less than the given interval ago.
     */
    private boolean isLastSyncAttemptRecent(long syncRepeatIntervalMillis) {
        // Reads the eye gaze timestamp, not the one DefaultArcusService writes.
        long lastSyncAttempt = defaultPreferences.getLastSyncAttemptEyeGaze();
        long timeSinceLastSyncAttempt = System.currentTimeMillis() - lastSyncAttempt;
        Timber.d("Last sync attempt was %d ms ago. configSyncRepeatIntervalMillis: %d ms",
                timeSinceLastSyncAttempt, syncRepeatIntervalMillis);
        // Example: an interval of 600000 ms with the last attempt 700000 ms ago gives false, so
        // initialize() calls syncConfig().
        return
                syncRepeatIntervalMillis
                        > timeSinceLastSyncAttempt;
    }

    /**
     * Stores the current time as the last eye gaze sync attempt
     */
    private void registerLastSyncTime() {
        long currentTimeMillis = System.currentTimeMillis();
        defaultPreferences.setLastSyncAttemptEyeGaze(currentTimeMillis);
    }

    private void syncConfig() {
        if (remoteConfigurationManager != null) {
            remoteConfigurationManager.sync(new ConfigurationSyncCallback() {
                @Override
                public void onConfigurationModified(Configuration configuration) {
                    Timber.d("Modified Configuration received: " +
                            configuration.getAsJsonString());
                    // Modified and unmodified results both record the time, while onFailure and
                    // onThrottle do not, so a failed or throttled sync is retried on the next
                    // initialize().
                    registerLastSyncTime();
                }

                @Override
                public void onConfigurationUnmodified(Configuration configuration) {
                    Timber.d("Unmodified Configuration received: " +
                            configuration.getAsJsonString());
                    registerLastSyncTime();
                }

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
            Timber.w("remoteConfigurationManager is null in EyeGazeArcusService");
            return this.defaultConfiguration;
        } else {
            return remoteConfigurationManager.openConfiguration().getAsJsonObject();
        }
    }

    @Override
    public void initialize() {
        try {
            remoteConfigurationManager = RemoteConfigurationManager.forAppId(context,
                    APP_CONFIGURATION_ID)
                    .withDefaultConfiguration(defaultConfiguration).createOrGet();
            // A missing or non-numeric interval makes getLong throw, which skips the sync but
            // leaves the manager assigned.
            if (!isLastSyncAttemptRecent(getJsonConfig().getLong(KEY_SYNC_REPEAT_INTERVAL_MILLIS))) {
                syncConfig();
            }
        }
        catch (JSONException e) {
            Timber.e("Eye Gaze Arcus Service not initialized");
        }
    }

    @Override
    public EventEmitter<Boolean> onArcusConfigUpdated() {
        return null;
    }
}
