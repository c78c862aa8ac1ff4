/*
 * Records whether feature discovery has been shown, as one boolean in a private SharedPreferences
 * file of its own; reads return false until a value is written, and writes are applied
 * asynchronously through PreferencesFile.putValues.
 */
package com.amazon.afe.app.storage.preferences;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Stores preferences relating to feature discovery.
 *
 */
public class FeatureDiscoveryPreferences extends PreferencesFile {
    private final static String FILE_NAME = "FeatureDiscoveryPreferences";

    /**
     * Default false is also what resetForDebugging writes back, since getDefaultValues returns
     * this pair.
     */
    private final BoolPair featureDiscoveryShown = new BoolPair("com.amazon.afe.app.ui.pref.FEATURE_DISCOVERY_SHOWN", false);

    @Inject
    FeatureDiscoveryPreferences(@NonNull Context context) {
        super(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE));
    }

    @Override
    List<Pair> getDefaultValues() {
        return Collections.singletonList(featureDiscoveryShown);
    }

    public boolean getFeatureDiscoveryShown() {
        return featureDiscoveryShown.getValueFromFile();
    }

    public void setFeatureDiscoveryShown(boolean featureDiscoveryShownValue) {
        featureDiscoveryShown.putNewValue(featureDiscoveryShownValue);
    }
}
