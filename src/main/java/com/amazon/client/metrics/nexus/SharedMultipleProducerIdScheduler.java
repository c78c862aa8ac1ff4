/*
 * Keeps one platform scheduler per distinct configuration and lets many producer IDs share it. The
 * sharing is recorded in a private SharedPreferences file named after the concrete subclass: each
 * key is a config serialized to JSON, and each value is the set of producer IDs using that config.
 * schedule() starts the platform scheduler through startSchedule() if it is not running, then adds
 * the producer under the current key. cancelPreviousSchedule() removes a producer and calls
 * cancelScheduler() once a key's set is empty. The scheduling methods hold the static sLock, and
 * they do nothing when the instance's config or its string is null.
 */
package com.amazon.client.metrics.nexus;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.concurrent.GuardedBy;
import javax.annotation.concurrent.ThreadSafe;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonMethod;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

@ThreadSafe
abstract class SharedMultipleProducerIdScheduler<T extends SchedulerConfig> extends UploadScheduler {
    /**
     * Static, so instances of every subclass share this lock and edit the producer-ID sets one at
     * a time.
     */
    private static final Object sLock = new Object();
    @GuardedBy("sLock")
    protected static ObjectMapper sObjectMapper = new ObjectMapper();

    static {
        // Getters and setters are hidden and fields and creators are exposed, so JSON maps
        // straight to and from a config's fields. Alphabetical order keeps a config's property
        // order stable, which matters because the JSON string is used as a preferences key.
        sObjectMapper.setVisibility(JsonMethod.IS_GETTER, JsonAutoDetect.Visibility.NONE);
        sObjectMapper.setVisibility(JsonMethod.GETTER, JsonAutoDetect.Visibility.NONE);
        sObjectMapper.setVisibility(JsonMethod.CREATOR, JsonAutoDetect.Visibility.ANY);
        sObjectMapper.setVisibility(JsonMethod.SETTER, JsonAutoDetect.Visibility.NONE);
        sObjectMapper.setVisibility(JsonMethod.FIELD, JsonAutoDetect.Visibility.ANY);
        sObjectMapper.configure(SerializationConfig.Feature.SORT_PROPERTIES_ALPHABETICALLY, true);
    }

    /**
     * Returns null both for a null string and when Jackson throws; only the second case is logged,
     * and callers treat null as unmappable.
     */
    protected static <T extends SchedulerConfig> SchedulerConfig schedulerConfig(String alarmSchedulerConfigString, Class<T> scheduleConfigClass) {
        SchedulerConfig config = null;
        if (alarmSchedulerConfigString != null) {
            try {
                config = sObjectMapper.readValue(alarmSchedulerConfigString, scheduleConfigClass);
            } catch (IOException e) {
                Log.e(Constants.TAG, "Cannot map from string scheduler configuration of class " + scheduleConfigClass.getSimpleName());
            }
        }
        return config;
    }

    /**
     * Inverse of schedulerConfig(): a null config or a write failure gives null.
     */
    protected static <T extends SchedulerConfig> String schedulerConfigAsString(T scheduler) {
        String schedulerString = null;
        if (scheduler != null) {
            try {
                schedulerString = sObjectMapper.writeValueAsString(scheduler);
            } catch (IOException e) {
                Log.e(Constants.TAG, "Cannot map scheduler to string configuration of class " + scheduler.getClass().getSimpleName());
            }
        }
        return schedulerString;
    }

    /**
     * Preferences key under which this instance records its producer IDs. It is either set
     * together with mCurrentSchedulerConfig or both are null.
     */
    private final String mConfigAsString;
    @GuardedBy("sLock")
    private SharedPreferences mSharedPreferences;
    /**
     * Static, so the legacy cleanup is tried at most once per process, by whichever instance opens
     * its preferences first.
     */
    @GuardedBy("sLock")
    private static boolean sWasCleanupTried;

    private final T mCurrentSchedulerConfig;

SharedMultipleProducerIdScheduler(T schedulerConfig, Class<T> schedulerConfigType) {
        this(schedulerConfig, schedulerConfigAsString(schedulerConfig), schedulerConfigType);
    }

/**
 * If either argument is null, both fields stay null; isSuccessfullyMapped() then returns false and
 * the scheduling methods become no-ops.
 */
protected SharedMultipleProducerIdScheduler(T schedulerConfig, String schedulerConfigAsString, Class<T> schedulerConfigType) {
        super(schedulerConfig);
        if (schedulerConfig == null || schedulerConfigAsString == null) {
            mConfigAsString = null;
            mCurrentSchedulerConfig = null;
        } else {
            mCurrentSchedulerConfig = schedulerConfig;
            mConfigAsString = schedulerConfigAsString;
        }
    }

/**
 * Rebuilds the config from its JSON but keeps the given string itself as the key. A string that
 * does not parse gives an unmapped instance.
 */
SharedMultipleProducerIdScheduler(String alarmSchedulerConfigString, Class<T> scheduleConfigClass) {
        this((T) schedulerConfig(alarmSchedulerConfigString, scheduleConfigClass), alarmSchedulerConfigString, scheduleConfigClass);
    }

    /**
     * Clears the "alarm-schedulers" file on a background thread unless this class's file already
     * holds CLEARED_OLD. The marker is written only after the clear commits, so a failed clear is
     * tried again in a later process.
     */
    private void cleanupOldAlarmSharedPreferencesIfNecessary(final Context context) {
        if (!sWasCleanupTried) {
            sWasCleanupTried = true;
            if (!mSharedPreferences.getBoolean("CLEARED_OLD", false)) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (context.getSharedPreferences("alarm-schedulers", 0).edit().clear().commit()) {
                            mSharedPreferences.edit().putBoolean("CLEARED_OLD", true).apply();
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Opens the file lazily, because a Context is only available at call time; mode 0 is
     * MODE_PRIVATE. This must run before anything reads mSharedPreferences.
     */
    private void ensureSharedPreferencesInitialized(Context context) {
        if (mSharedPreferences == null) {
            mSharedPreferences = context.getSharedPreferences(getClass().getName(), 0);
            cleanupOldAlarmSharedPreferencesIfNecessary(context);
        }
    }

    protected abstract void cancelScheduler(Context context, T config);

    /**
     * Removes the producer from whichever config it is recorded under, which may differ from this
     * instance's config. Example: with key K holding {a, b}, cancelling a rewrites K as {b};
     * cancelling b afterwards deletes K and calls cancelScheduler() for K's config.
     */
    protected final void cancelPreviousSchedule(Context context, String producerId) {
        synchronized (sLock) {
            if (isSuccessfullyMapped()) {
                ensureSharedPreferencesInitialized(context);
                T config = getScheduleConfigStringForProducerId(producerId);
                if (config != null) {
                    String configAsString = schedulerConfigAsString(config);
                    if (configAsString != null) {
                        // A set returned by getStringSet() must not be modified, so a copy is
                        // edited and written back.
                        Set<String> existingProducerIds = this.mSharedPreferences.getStringSet(configAsString, new HashSet());
                        Set<String> newProducerIds = new HashSet(existingProducerIds);
                        newProducerIds.remove(producerId);
                        if (newProducerIds.size() == 0) {
                            this.mSharedPreferences.edit().remove(configAsString).apply();
                        } else {
                            this.mSharedPreferences.edit().putStringSet(configAsString, newProducerIds).apply();
                        }
                        Log.i(Constants.TAG, "Canceled scheduler for producerID " + producerId);
                        if (newProducerIds.isEmpty()) {
                            Log.i(Constants.TAG, "Closing shared scheduler for config" + config.getClass().getSimpleName());
                            cancelScheduler(context, config);
                        }
                    }
                }
            }
        }
    }

/**
 * Holds sLock across the whole isScheduled, cancel and schedule sequence of the base class. The
 * inner methods take sLock again, which Java's reentrant monitors allow.
 */
final void configure(Context context, String producerId) {
        synchronized (sLock) {
            super.configure(context, producerId);
        }
    }

    /**
     * Returns a copy of the IDs under this key, or an empty set when unmapped. An empty key also
     * cancels this config's platform scheduler, so a job that fires with no producers left shuts
     * the scheduler down.
     */
    Set<String> getAllProducerIds(Context context) {
        synchronized (sLock) {
            Set<String> set;
            if (!isSuccessfullyMapped()) {
                set = new HashSet();
                return set;
            }
            ensureSharedPreferencesInitialized(context);
            Set<String> existingProducerIds = this.mSharedPreferences.getStringSet(this.mConfigAsString, new HashSet());
            if (existingProducerIds.size() == 0) {
                cancelScheduler(context, this.mCurrentSchedulerConfig);
                Log.i(Constants.TAG, "Canceled shared scheduler for config " + this.mCurrentSchedulerConfig.getClass().getSimpleName());
            }
            set = new HashSet(existingProducerIds);
            return set;
        }
    }

    T getSchedulerConfig() {
        return this.mCurrentSchedulerConfig;
    }

    protected final String getSchedulerConfigAsString() {
        return this.mConfigAsString;
    }

    protected abstract boolean isSchedulerActive(Context context, T config);

    private boolean isSuccessfullyMapped() {
        return (this.mConfigAsString == null || this.mCurrentSchedulerConfig == null) ? false : true;
    }

    /**
     * True only when the producer is recorded under a config equal to this one and
     * isSchedulerActive() reports the platform scheduler running.
     */
    protected final boolean isScheduled(Context context, String producerId, SchedulerConfig config) {
        synchronized (sLock) {
            if (isSuccessfullyMapped()) {
                ensureSharedPreferencesInitialized(context);
                T savedConfig = getScheduleConfigStringForProducerId(producerId);
                if (!this.mCurrentSchedulerConfig.equals(savedConfig)) {
                    Log.i(Constants.TAG, "Scheduler " + getClass().getSimpleName() + "scheduler not configured for producerId " + producerId);
                    return false;
                } else if (isSchedulerActive(context, this.mCurrentSchedulerConfig)) {
                    Log.i(Constants.TAG, "Scheduler " + getClass().getSimpleName() + "scheduler is scheduled: true");
                    return true;
                } else {
                    Log.i(Constants.TAG, "Scheduler " + getClass().getSimpleName() + "scheduler is scheduled: false");
                    return false;
                }
            }
            return false;
        }
    }

    /**
     * Parses the first key whose set value contains the producer, using the current config's
     * concrete class. If the producer appears under several keys, HashMap order decides which key
     * wins. A key that no longer parses is deleted and null is returned, as when no set holds the
     * producer. The caller must be mapped and have initialized the preferences.
     */
    private T getScheduleConfigStringForProducerId(String producerId) {
        for (Map.Entry<String, Object> entry : new HashMap<String, Object>(this.mSharedPreferences.getAll()).entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Set) {
                for (String configProducerId : (Set<String>) value) {
                    if (producerId.equals(configProducerId)) {
                        String configAsString = entry.getKey();
                        T config = (T) schedulerConfig(configAsString, this.mCurrentSchedulerConfig.getClass());
                        if (config == null) {
                            this.mSharedPreferences.edit().remove(configAsString).apply();
                        }
                        return config;
                    }
                }
            }
        }
        return null;
    }

    protected void schedule(Context context, String producerId) {
        synchronized (sLock) {
            if (isSuccessfullyMapped()) {
                ensureSharedPreferencesInitialized(context);
                Log.i(Constants.TAG, "Started scheduler for producerId " + producerId);
                // Later producers with the same config reuse a scheduler that is already running.
                if (!isSchedulerActive(context, this.mCurrentSchedulerConfig)) {
                    Log.i(Constants.TAG, "Started shared scheduler for the config " + this.mCurrentSchedulerConfig.getClass().getSimpleName());
                    startSchedule(context, this.mCurrentSchedulerConfig);
                }
                // Runs before the add below; if the producer were added first, the lookup could
                // find it under the current key and leave it under the old one.
                T previousConfig = getScheduleConfigStringForProducerId(producerId);
                if (!(previousConfig == null || previousConfig.equals(this.mCurrentSchedulerConfig))) {
                    cancelPreviousSchedule(context, producerId);
                }
                Set<String> producerIds = this.mSharedPreferences.getStringSet(this.mConfigAsString, new HashSet());
                Set<String> newProducerIds = new HashSet(producerIds);
                newProducerIds.add(producerId);
                this.mSharedPreferences.edit().putStringSet(this.mConfigAsString, newProducerIds).apply();
            }
        }
    }

    protected abstract void startSchedule(Context context, T config);
}
