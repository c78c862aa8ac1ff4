/*
 * Opens the eye-gaze disclaimer as if started from the app, with enablementSource set to ttaApp.
 * Clicking its enable button must set the secure setting tap_to_alexa_eye_gaze to 1 and start
 * GazeCalibrationActivity.
 */
package com.amazon.afe.app.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;

import com.amazon.afe.app.AppStart;
import com.amazon.afe.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land")
public class EyeGazeModeDisclaimerActivityTest {

    @Test
    public void enableTurnsEyeGazeOnAndOpensCalibration() throws Exception {
        // The product config property is overridden before registerHosts runs, so host
        // registration sees that value.
        ShadowSystemProperties.override("ro.product.config.type", "A2QCPPMSOLGVZE");
        AppStart.registerHosts(RuntimeEnvironment.getApplication());
        EyeGazeModeDisclaimerActivity disclaimer = Robolectric.buildActivity(EyeGazeModeDisclaimerActivity.class,
                new Intent().putExtra("enablementSource", "ttaApp")).setup().get();

        disclaimer.findViewById(R.id.eyeGazeEnableBtn).performClick();

        // The default of 0 means only a stored 1 passes.
        assertEquals(1, Settings.Secure.getInt(disclaimer.getContentResolver(), "tap_to_alexa_eye_gaze", 0));
        assertEquals(GazeCalibrationActivity.class.getName(),
                shadowOf(disclaimer).getNextStartedActivity().getComponent().getClassName());
    }
}
