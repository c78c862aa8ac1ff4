package com.amazon.afe.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.amazon.afe.app.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class PipActivityTest {

    @Test
    public void homeWithEyeGazeOnLeavesTheMainScreenForPictureInPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), "tap_to_alexa_eye_gaze", 1);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = (MainActivity) AppStart.launch("eyegaze");
        shadowOf(Looper.getMainLooper()).idle();

        while (shadowOf(main).getNextStartedActivity() != null) {
            // the popups the main screen opened on its start
        }

        // Home: the system tells the activity the user is leaving it
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performUserLeaving");

        Intent pip = shadowOf(main).getNextStartedActivity();
        assertEquals(PipActivity.class.getName(), pip.getComponent().getClassName());
        assertTrue(main.isFinishing());
        PipActivity activity = Robolectric.buildActivity(PipActivity.class, pip).setup().get();
        assertTrue(activity.isInPictureInPictureMode());
    }
}
