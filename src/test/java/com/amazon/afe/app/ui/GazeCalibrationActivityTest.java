package com.amazon.afe.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;

import com.amazon.afe.app.AppStart;
import com.amazon.afe.app.R;
import com.amazon.afe.app.services.camera.cameraview.CameraView;
import com.amazon.afe.app.services.camera.cameraview.FaceCamera;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land")
public class GazeCalibrationActivityTest {
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());

    @Test
    public void calibratesOnTheCameraFramesAndStoresTheParameters() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the start gives the eye-gaze device its 1280x800 screen, on which the face box fits
        AppStart.launch("eyegaze");
        Settings.Secure.putInt(app.getContentResolver(), "tap_to_alexa_eye_gaze", 1);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GazeCalibrationActivity activity = Robolectric.buildActivity(GazeCalibrationActivity.class).setup().get();

        // the overview, then the camera starts for the face box
        main.idleFor(Duration.ofSeconds(6));
        FaceCamera camera = new FaceCamera((CameraView) activity.findViewById(R.id.java_surface_view_calibration));
        camera.showSurface();
        assertTrue(camera.isOpen());
        // frames until the face has been in the box long enough, then the texts and the 13 stimuli,
        // each looked at by the face
        View stimulus = activity.findViewById(R.id.stimulus);
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        for (int i = 0; i < 60 && !Boolean.TRUE.equals(activity.gazeCalibrationViewModel.getCalibrationSuccessfulTextVisible().getValue()); i++) {
            camera.lookAt(stimulus.getTranslationX() / screen.widthPixels, stimulus.getTranslationY() / screen.heightPixels);
            // the screen takes every fifth frame, and the first two of each stimulus are dropped
            for (int frame = 0; frame < 30; frame++) {
                camera.deliverFrame();
                Thread.sleep(30);
            }
            main.idleFor(Duration.ofMillis(i < 4 ? 0 : 2500));
        }
        main.idleFor(Duration.ofSeconds(7));

        SharedPreferences calibration = app.getSharedPreferences("AfeAutoCalibration", 0);
        for (String key : new String[] {"x_ratio", "y_ratio", "x_offset", "y_offset"}) {
            assertTrue(key, Float.isFinite(calibration.getFloat(key, Float.NaN)));
        }
        // the face looks further right, and further down, at a stimulus further right or down
        assertTrue(calibration.getFloat("x_ratio", 0) > 0 && calibration.getFloat("y_ratio", 0) > 0);
        assertTrue(calibration.getBoolean("EyeGazeCalibrationSuccess", false));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
