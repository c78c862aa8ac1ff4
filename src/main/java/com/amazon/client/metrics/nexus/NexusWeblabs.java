package com.amazon.client.metrics.nexus;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.common.annotations.VisibleForTesting;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.annotation.concurrent.ThreadSafe;

/**
 * Singleton for holding and retrieving the Nexus weblab treatments, persisted in SharedPreferences.
 */
@ThreadSafe
public class NexusWeblabs {

    public static final String T1 = "T1";
    public static final String T2 = "T2";
    public static final String T3 = "T3";
    public static final String T4 = "T4";

    public static final String C = "C";

    /**
     * SharedPreferences file name
     */
    protected static final String SHARED_PREFERENCES_WEBLABS = "com.amazon.client.metrics.nexus.NexusWeblabsSP";

    /**
     * Instance of the NexusWeblabs
     */
    private static NexusWeblabs sInstance;

    private SharedPreferences mSharedPreferences;

    /**
     * Weblabs list to request treatments.
     */
    @VisibleForTesting
    protected static List<Weblab> sWeblabs = Arrays.asList(new Weblab[0]);

    /**
     * Weblabs receives the context just for initializing the SharedPreferences
     * @param context of the application
     */
    @VisibleForTesting
    NexusWeblabs(Context context) {
        // The context is used only to open the preferences file and is not kept.
        if(context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        // Using device protected storage context if on N or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and above the preferences live in device protected storage, so they can be read
            // before the user unlocks the device. Values written to the credential protected file
            // are not visible here.
            mSharedPreferences = context.createDeviceProtectedStorageContext().getSharedPreferences(
                    SHARED_PREFERENCES_WEBLABS, Context.MODE_PRIVATE);
        } else {
            mSharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_WEBLABS, Context.MODE_PRIVATE);
        }
    }

    /**
     * Get instance of NexusWeblabs
     * @param context of the application. If there already is one instance, this parameter will be ignored
     * @return instance of NexusWeblabs
     */
    public static synchronized NexusWeblabs getInstance(Context context) {
        // The class lock allows only one instance to be created. Later calls ignore their context.
        if (sInstance == null) {
            sInstance = new NexusWeblabs(context);
        }
        return sInstance;
    }

    /**
     * @return List of weblabs used by Nexus.
     */
    public static List<Weblab> getNexusWeblabs() {
        // Returns the shared static list itself. By default it is empty and fixed-size, as built
        // by Arrays.asList.
        return sWeblabs;
    }

    /**
     * Get the treatment for the experiment
     * @param weblab weblab to get the treatment
     * @return the SharedPreferences persisted value for the given weblab.
     */
    String getTreatment(Weblab weblab) {
        // Falls back to the weblab's default treatment when no value is stored under its name.
        return mSharedPreferences.getString(weblab.getWeblabName(), weblab.getDefaultTreatment());
    }

    /**
     * Updates the persisted value of the treatments. All previous content is erased.
     * @param weblabs Map of weblab to treatment.
     */
    public void updateWeblabs(Map<NexusWeblabs.Weblab, String> weblabs) {
        // A null map leaves the stored treatments untouched, but an empty map erases all of them.
        // Weblabs absent from the map fall back to their defaults.
        if(weblabs != null) {
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.clear();
            for (Map.Entry<NexusWeblabs.Weblab, String> entry : weblabs.entrySet()) {
                editor.putString(entry.getKey().getWeblabName(), entry.getValue());
            }
            // apply writes asynchronously, so a failed disk write is not reported here.
            editor.apply();
        }

    }

    /**
     * Data class containing weblab information
     */
    public static class Weblab {
        private String mWeblabName;
        private String mDefaultTreatment;

        Weblab(String weblabName, String defaultTreatment) {
            mWeblabName = weblabName;
            mDefaultTreatment = defaultTreatment;
        }

        public String getDefaultTreatment() {
            return mDefaultTreatment;
        }

        public String getWeblabName() {
            return mWeblabName;
        }
    }

}
