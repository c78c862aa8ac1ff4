/*
 * Reads and writes the Tap to Alexa feature flags, screen rotation and eye gaze tuning values in
 * Android system and secure settings, all through one ContentResolver. Flags are stored as
 * integers where 1 means on. When a key is missing, the read falls back to the default passed in,
 * which is 0 (off) for most flags. Nothing is cached, so each getter reads the current stored
 * value. The inner EyeGazeSettings shares the outer resolver, and one instance of it is created
 * per outer object and returned by getEyeGazeSettings.
 */
package com.amazon.afe.app.ui;

import android.content.ContentResolver;
import android.provider.Settings;

import com.amazon.afe.app.detectionmodel.ScreenProjection;
import com.amazon.afe.app.util.DeviceUtils;

import dagger.Reusable;

import java.beans.ConstructorProperties;

import javax.inject.Inject;

// User settings for the Tap to Alexa feature
@Reusable
public class TapToAlexaSettings {
    private static final String TAP_TO_ALEXA_FEATURE_KEY = "tap_to_alexa";
    private static final String SETTINGS_KEY_OF_ALEXA = "alexa_enabled";
    private static final String SETTINGS_KEY_OF_TAP_TO_ALEXA_SUPPORTED = "tap_to_alexa_supported";
    private static final String SETTINGS_KEY_OF_PARENTAL_CONTROL = "parental_control";

    private final ContentResolver contentResolver;
    private final EyeGazeSettings eyeGazeSettings = new EyeGazeSettings();

    @ConstructorProperties({"contentResolver"})
    @Inject
    public TapToAlexaSettings(ContentResolver contentResolver) {
        this.contentResolver = contentResolver;
    }

    public boolean getAlexaEnabled() {
        // On a device where DeviceUtils.isTablet() is false this returns true without reading the
        // setting. On a tablet, alexa_enabled must equal 1, and a missing key counts as 0, which
        // gives false.
        return !DeviceUtils.isTablet() || Settings.Secure.getInt(contentResolver, SETTINGS_KEY_OF_ALEXA, 0) == 1;
    }

    public EyeGazeSettings getEyeGazeSettings() {
        return eyeGazeSettings;
    }

    public boolean getScreenAutoRotationEnabled() {
        // The default is 1, so a device with no ACCELEROMETER_ROTATION value reads as
        // auto-rotation enabled.
        return Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 1) == 1;
    }

    public int getScreenUserRotation() {
        // Returns 3 when USER_ROTATION is unset; any stored value is passed through unchanged.
        return Settings.System.getInt(contentResolver, Settings.System.USER_ROTATION, 3);
    }

    public boolean getTapToAlexaEnabled() {
        return Settings.Secure.getInt(contentResolver, TAP_TO_ALEXA_FEATURE_KEY, 0) == 1;
    }

    public boolean getTapToAlexaSupported() {
        // This uses the same tablet short-circuit as getAlexaEnabled: non-tablets always report
        // support, and tablets need tap_to_alexa_supported equal to 1.
        return !DeviceUtils.isTablet() || Settings.Secure.getInt(contentResolver, SETTINGS_KEY_OF_TAP_TO_ALEXA_SUPPORTED, 0) == 1;
    }

    public boolean isParentalControlEnabled() { return Settings.Secure.getInt(contentResolver, SETTINGS_KEY_OF_PARENTAL_CONTROL, 0) == 1; }

    public void setScreenAutoRotationEnabled(boolean autoRotationEnabled) {
        // The boolean is written as 1 or 0, which matches the == 1 test in
        // getScreenAutoRotationEnabled.
        Settings.System.putInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, autoRotationEnabled ? 1 : 0);
    }

    public void setScreenUserRotation(int orientation) {
        // The value is written as given, with no range check.
        Settings.System.putInt(contentResolver, Settings.System.USER_ROTATION, orientation);
    }

    /**
     * This is a non-static inner class, so every read and write uses the enclosing instance's
     * contentResolver.
     */
    public class EyeGazeSettings {

        private static final String TAP_TO_ALEXA_EYE_GAZE_FEATURE_KEY = "tap_to_alexa_eye_gaze";

        public ScreenProjection.CalibrationConfig getCameraCalibrationConfig() {
            // Each call builds a new config. Missing keys give ratios of 0.5 and offsets of 0.0.
            ScreenProjection.CalibrationConfig config = new ScreenProjection.CalibrationConfig();
            config.ratio_x = Settings.Secure.getFloat(contentResolver, "AFE_CURSOR_APP_RATIO_X", 0.5f);
            config.ratio_y = Settings.Secure.getFloat(contentResolver, "AFE_CURSOR_APP_RATIO_Y", 0.5f);
            config.offset_x = Settings.Secure.getFloat(contentResolver, "AFE_CURSOR_APP_RATIO_OFFSET_X", 0.0f);
            config.offset_y = Settings.Secure.getFloat(contentResolver, "AFE_CURSOR_APP_RATIO_OFFSET_Y", 0.0f);
            return config;
        }

        public float getCameraZWorld() {
            // The int literal 600 is widened to float and returned when the key is unset.
            return Settings.Secure.getFloat(contentResolver, "AFE_CURSOR_APP_Z_WORLD", 600);
        }

        public int getEyeGazeActivationBufferTime() {
            // Returns 2000 when timeBeforeActivateGaze is unset.
            return Settings.Secure.getInt(contentResolver, "timeBeforeActivateGaze", 2000);
        }

        public boolean getEyeGazeEnabled() {
            // Both conditions must hold. Because of the short circuit, the setting is not read at
            // all when DeviceUtils.supportsEyeGaze() is false.
            return DeviceUtils.supportsEyeGaze() && Settings.Secure.getInt(contentResolver, TAP_TO_ALEXA_EYE_GAZE_FEATURE_KEY, 0) == 1;
        }

        public int getEyeGazeModelVersion() {
            return Settings.Secure.getInt(contentResolver, "AFE_CURSOR_APP_MODEL_VERSION", 1);
        }

        /**
         * Determines whether to show the eye gaze cursor.
         */
        public boolean getShowEyeGazeCursor() {
            return Settings.Secure.getInt(contentResolver, "AFE_USER_STUDY_CURSOR", 0) == 1;
        }

        public boolean getSpeakTileInEyeGazeMode() {
            return Settings.Secure.getInt(contentResolver, "gazeModeSpeakTile", 0) == 1;
        }

        public void setEyeGazeEnabled(boolean eyeGazeEnabled) {
            // This write does not check DeviceUtils.supportsEyeGaze(), so getEyeGazeEnabled can
            // still return false after it is set to true.
            Settings.Secure.putInt(contentResolver, TAP_TO_ALEXA_EYE_GAZE_FEATURE_KEY, eyeGazeEnabled ? 1 : 0);
        }
    }
}
