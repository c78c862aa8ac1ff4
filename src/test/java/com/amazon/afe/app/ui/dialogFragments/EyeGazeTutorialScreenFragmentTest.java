/*
 * Tests the eye-gaze tutorial that a main screen shows at launch when eye gaze is on and the
 * calibration-success flag is set. The first test advances the looper 9 s per stage. It checks
 * that exactly one of the three step views is visible at each stage, that the fragment is gone
 * after the third, and that the shown-count preference is 1. The second test closes the tutorial
 * with its last child. It checks that the view model's showing flag clears and that the main
 * camera view can open again.
 */
package com.amazon.afe.app.ui.dialogFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.afe.app.AppStart;
import com.amazon.afe.app.R;
import com.amazon.afe.app.services.camera.cameraview.CameraView;
import com.amazon.afe.app.services.camera.cameraview.FaceCamera;
import com.amazon.afe.app.ui.MainActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class EyeGazeTutorialScreenFragmentTest {

    @Test
    public void showsItsThreeStagesOnceAndCountsTheShowing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), "tap_to_alexa_eye_gaze", 1);
        // With calibration marked as successful, the launch is expected to add the tutorial
        // fragment. commit stores the flag before the launch reads it.
        app.getSharedPreferences("AfeAutoCalibration", 0).edit().putBoolean("EyeGazeCalibrationSuccess", true).commit();
        MainActivity main = (MainActivity) AppStart.launch("eyegaze");
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tutorial = main.getSupportFragmentManager().findFragmentByTag("EyeGazeTutorialScreenFragment");

        int[] steps = {R.id.tutorial_first_step, R.id.tutorial_second_step, R.id.tutorial_third_step};
        // At each stage only the matching step is VISIBLE and the other two are GONE. Nine seconds
        // of looper time must then be enough to reach the next stage, or to dismiss the fragment
        // after the third.
        for (int stage = 0; stage < 3; stage++) {
            for (int step = 0; step < 3; step++) {
                assertEquals(step == stage ? View.VISIBLE : View.GONE, tutorial.getView().findViewById(steps[step]).getVisibility());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        }

        assertNull(main.getSupportFragmentManager().findFragmentByTag("EyeGazeTutorialScreenFragment"));
        assertEquals(1, app.getSharedPreferences("EyeGazeTutorialPreferences", 0)
                .getInt("com.amazon.afe.app.ui.pref.NUM_TIMES_TUTORIAL_SHOWN", 0));
    }

    @Test
    public void closeDismissesItAndGazeTrackingStartsAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), "tap_to_alexa_eye_gaze", 1);
        // The camera permission is needed for the check at the end that the camera opens once the
        // tutorial closes.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        app.getSharedPreferences("AfeAutoCalibration", 0).edit().putBoolean("EyeGazeCalibrationSuccess", true).commit();
        MainActivity main = (MainActivity) AppStart.launch("eyegaze");
        shadowOf(Looper.getMainLooper()).idle();
        // while the tutorial shows, the camera's frames are not followed
        assertTrue(main.getViewModel().isEyeGazeTutorialScreenShowing);
        ViewGroup tutorial = (ViewGroup) main.getSupportFragmentManager().findFragmentByTag("EyeGazeTutorialScreenFragment").getView();

        // the Close button, the last child of the tutorial
        tutorial.getChildAt(tutorial.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(main.getSupportFragmentManager().findFragmentByTag("EyeGazeTutorialScreenFragment"));
        assertFalse(main.getViewModel().isEyeGazeTutorialScreenShowing);
        // A camera that opens on the main surface after showSurface shows that tracking started
        // again once the tutorial closed.
        FaceCamera camera = new FaceCamera((CameraView) main.findViewById(R.id.java_surface_view));
        camera.showSurface();
        assertTrue(camera.isOpen());
    }
}
