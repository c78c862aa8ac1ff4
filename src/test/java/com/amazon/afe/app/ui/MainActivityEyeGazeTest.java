package com.amazon.afe.app.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.media.SoundPool;
import android.os.Looper;
import android.provider.Settings;

import com.amazon.afe.app.AppStart;
import com.amazon.afe.app.R;
import com.amazon.afe.app.services.camera.cameraview.CameraView;
import com.amazon.afe.app.services.camera.cameraview.FaceCamera;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MainActivityEyeGazeTest {

    @Test
    public void aGazeHeldOnASectorForTheDwellTimeClicksIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), "tap_to_alexa_eye_gaze", 1);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        app.getSharedPreferences("AfeAutoCalibration", 0).edit().putBoolean("EyeGazeCalibrationSuccess", true).commit();
        app.getSharedPreferences("EyeGazeTutorialPreferences", 0).edit().putInt("com.amazon.afe.app.ui.pref.NUM_TIMES_TUTORIAL_SHOWN", 1).commit();
        MainActivity main = (MainActivity) AppStart.launch("eyegaze");
        shadowOf(Looper.getMainLooper()).idle();

        FaceCamera camera = new FaceCamera((CameraView) main.findViewById(R.id.java_surface_view));
        camera.showSurface();
        assertTrue(camera.isOpen());
        // the face looks at the top left of the screen, where the page's first tile is; the
        // success sound is the click
        ShadowSoundPool sounds = shadowOf((SoundPool) ReflectionHelpers.getField(main, "soundPool"));
        for (int i = 0; i < 250 && !sounds.wasResourcePlayed(R.raw.ful_ui_success_generic_1); i++) {
            camera.deliverFrame();
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(sounds.wasResourcePlayed(R.raw.ful_ui_success_generic_1));
    }
}
