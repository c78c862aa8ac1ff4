/*
 * Holds one instance of each preferences class, all built eagerly from the same Context, and hands
 * them out through plain getters that return the same objects on every call.
 */
package com.amazon.afe.app.storage.preferences;

import android.content.Context;

/**
 * Class holding the app's SharedPreferences files
 *
 */
public class SharedPreferencesController {
    private final DefaultPreferences defaultPreferences;
    private final EyeGazeTutorialPreferences eyeGazeTutorialPreferences;
    private final FeatureDiscoveryPreferences featureDiscoveryPreferences;
    private final EyeGazeCalibrationPreferences eyeGazeCalibrationPreferences;

    /**
     * Calls the constructors directly rather than through injection; this compiles only because
     * the class sits in the same package as those package-private constructors.
     */
    public SharedPreferencesController(Context context) {
        this.defaultPreferences = new DefaultPreferences(context);
        this.eyeGazeTutorialPreferences = new EyeGazeTutorialPreferences(context);
        this.featureDiscoveryPreferences = new FeatureDiscoveryPreferences(context);
        this.eyeGazeCalibrationPreferences = new EyeGazeCalibrationPreferences(context);
    }

    public DefaultPreferences getDefaultPreferences() {
        return defaultPreferences;
    }

    public EyeGazeCalibrationPreferences getEyeGazeCalibrationPreferences() {
        return eyeGazeCalibrationPreferences;
    }

    public EyeGazeTutorialPreferences getEyeGazeTutorialPreferences() {
        return eyeGazeTutorialPreferences;
    }

    public FeatureDiscoveryPreferences getFeatureDiscoveryPreferences() {
        return featureDiscoveryPreferences;
    }
}
