/*
 * Tests the picture-in-picture screen that the main screen opens when the user leaves it in
 * eye-gaze mode. leaveForPictureInPicture turns eye gaze on, grants permissions and stores
 * calibration values. It then launches the main screen, drains the activities it opened, signals
 * that the user is leaving, and builds PipActivity from the intent the main screen sent. One test
 * feeds camera frames of a face looking toward the bottom right until the activity finishes, then
 * checks that it reopened MainActivity and logged a metric. The other test checks the measured
 * size of the cue image.
 */
package com.amazon.afe.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import com.amazon.afe.app.AppStart;
import com.amazon.afe.app.R;
import com.amazon.afe.app.services.camera.cameraview.CameraView;
import com.amazon.afe.app.services.camera.cameraview.FaceCamera;
import com.amazon.afe.app.ui.view.PipImageView;
import com.amazon.client.metrics.thirdparty.AndroidMetricsFactoryImpl;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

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
    public void homeLeavesForPictureInPictureAndAGazeOnItsBottomRightReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PipActivity activity = leaveForPictureInPicture();
        assertTrue(activity.isInPictureInPictureMode());

        // the face looks at the bottom right for the dwell time and the 2 s more
        FaceCamera camera = new FaceCamera((CameraView) activity.findViewById(R.id.java_surface_view_pip));
        camera.showSurface();
        assertTrue(camera.isOpen());
        camera.lookAt(0.75, 0.75);
        // At most 150 frames. Each is followed by 40 ms of real sleep for work off the main thread
        // and 100 ms of looper time, so looper time is capped near 15 s. The loop stops once the
        // activity is finishing.
        for (int i = 0; i < 150 && !activity.isFinishing(); i++) {
            camera.deliverFrame();
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }

        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The metric reaches the file asynchronously, so the file is polled up to 100 times, 100
        // ms apart, before the final check.
        File metrics = new File(app.getFilesDir(), AndroidMetricsFactoryImpl.LOG_FILE);
        for (int i = 0; i < 100 && !new String(Files.readAllBytes(metrics.toPath())).contains("EYE_GAZE_PIP_INGRESS"); i++) {
            Thread.sleep(100);
        }
        assertTrue(new String(Files.readAllBytes(metrics.toPath())).contains("EYE_GAZE_PIP_INGRESS"));
    }

    @Test
    public void thePictureInPictureCueImageIsMeasuredAtTheWindowSize() throws Exception {
        PipActivity activity = leaveForPictureInPicture();
        // Idling runs the pending layout, so the cue has a measured size.
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup root = activity.findViewById(R.id.pip_root);
        PipImageView cue = null;
        // If the root held several PipImageView children, the last one would be checked.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof PipImageView) {
                cue = (PipImageView) root.getChildAt(i);
            }
        }
        assertNotNull(cue);
        assertEquals(368, cue.getMeasuredWidth());
        assertEquals(207, cue.getMeasuredHeight());
    }

    /** Starts the calibrated eye-gaze app and presses Home: returns the activity it opens. */
    private static PipActivity leaveForPictureInPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A value of 1 turns eye-gaze mode on for the launch below.
        Settings.Secure.putInt(app.getContentResolver(), "tap_to_alexa_eye_gaze", 1);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // calibrated: what the calibration stores for the stand-in face (GazeCalibrationActivityTest)
        app.getSharedPreferences("AfeAutoCalibration", 0).edit().putFloat("x_ratio", 11.9f).putFloat("x_offset", -2777)
                .putFloat("y_ratio", 5.22f).putFloat("y_offset", -1085).commit();
        MainActivity main = (MainActivity) AppStart.launch("eyegaze");
        shadowOf(Looper.getMainLooper()).idle();
        // Drains the activities the launch started, so the next started intent is the one leaving
        // triggers.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the popups the main screen opened on its start
        }

        // Home: the system tells the activity the user is leaving it
        ReflectionHelpers.callInstanceMethod(Activity.class, main, "performUserLeaving");
        Intent pip = shadowOf(main).getNextStartedActivity();
        assertEquals(PipActivity.class.getName(), pip.getComponent().getClassName());
        // The main screen finishes as it hands over to the picture-in-picture activity.
        assertTrue(main.isFinishing());
        // setup takes the activity through create, start and resume, using the intent the main
        // screen sent.
        return Robolectric.buildActivity(PipActivity.class, pip).setup().get();
    }
}
