/*
 * Keeps one setting, whether eye gaze audio feedback is enabled, in its own private
 * SharedPreferences file; reads return false until something is written, and writes are applied
 * asynchronously by PreferencesFile.putValues.
 */
package com.amazon.afe.app.storage.preferences;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

/**
 * Stores preferences relating to user eye gaze calibration
 *
 */
public class EyeGazeCalibrationPreferences extends PreferencesFile {
    /**
     * A separate file keeps this key out of the default preferences.
     */
    private final static String FILE_NAME = "AfeAutoCalibration";

    private final BoolPair eyeGazeAudioFeedback = new BoolPair("com.amazon.afe.app.ui.pref.EYE_GAZE_AUDIO_FEEDBACK_ENABLED", false);

    @Inject
    EyeGazeCalibrationPreferences(@NonNull Context context) {
        super(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE));
    }

    @Override
    List<Pair> getDefaultValues() {
        // resetForDebugging writes this pair, turning the feedback back off.
        return Collections.singletonList(eyeGazeAudioFeedback);
    }

    public boolean getEyeGazeAudioFeedback() {
        return eyeGazeAudioFeedback.getValueFromFile();
    }

    public void setEyeGazeAudioFeedback(boolean eyeGazeAudioFeedbackEnabled) {
        eyeGazeAudioFeedback.putNewValue(eyeGazeAudioFeedbackEnabled);
    }
}
