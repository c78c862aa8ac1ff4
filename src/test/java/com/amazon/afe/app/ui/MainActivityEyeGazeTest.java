/*
 * Runs the eye-gaze launch from end to end. Gaze is switched on through a secure setting, the
 * camera permission is granted, and a stored calibration and a tutorial count are written before
 * launch. A FaceCamera bound to the activity's CameraView then feeds frames of a face looking at
 * chosen fractions of the screen. A gaze held on the top-left tile must send that tile's
 * lower-cased utterance to TextMessengerService, and a gaze held at the bottom right must turn the
 * pager to page 1.
 */
package com.amazon.afe.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;

import com.amazon.afe.app.AppStart;
import com.amazon.afe.app.R;
import com.amazon.afe.app.services.camera.cameraview.CameraView;
import com.amazon.afe.app.services.camera.cameraview.FaceCamera;
import com.amazon.dee.app.TextMessengerService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class MainActivityEyeGazeTest {

    @Test
    public void aGazeHeldOnTheFirstTileSendsItsTextAndOnTheBottomRightTurnsThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), "tap_to_alexa_eye_gaze", 1);
        // The permission is granted before launch; isOpen() is asserted once showSurface has run.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // calibrated: what the calibration stores for the stand-in face (GazeCalibrationActivityTest)
        app.getSharedPreferences("AfeAutoCalibration", 0).edit().putBoolean("EyeGazeCalibrationSuccess", true)
                .putFloat("x_ratio", 11.9f).putFloat("x_offset", -2777).putFloat("y_ratio", 5.22f).putFloat("y_offset", -1085).commit();
        // A count of 1 records the tutorial as already shown once.
        app.getSharedPreferences("EyeGazeTutorialPreferences", 0).edit().putInt("com.amazon.afe.app.ui.pref.NUM_TIMES_TUTORIAL_SHOWN", 1).commit();
        // received is static and shared across tests, so it is cleared to make index 0 this test's
        // first message.
        TextMessengerService.received.clear();
        MainActivity main = (MainActivity) AppStart.launch("eyegaze");
        shadowOf(Looper.getMainLooper()).idle();
        // showSurface must run before frames can be delivered, and the assert confirms the camera
        // really opened.
        FaceCamera camera = new FaceCamera((CameraView) main.findViewById(R.id.java_surface_view));
        camera.showSurface();
        assertTrue(camera.isOpen());
        ViewPager pages = main.findViewById(R.id.touch_access_viewpager);

        // the face looks at the first tile, top left, for longer than the dwell time
        camera.lookAt(0.25, 0.25);
        // Each round delivers one frame, sleeps 40 ms for background work and advances the paused
        // main looper by 100 ms, so dwell timers on the looper clock can expire; there are at most
        // 100 rounds, or 10 s of looper time.
        for (int i = 0; i < 100 && TextMessengerService.received.isEmpty(); i++) {
            camera.deliverFrame();
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The utterance is compared in lower case because that is how the messenger receives it.
        assertEquals(main.getTileAdapters().get(0).getTiles().get(0).getUtterance().toLowerCase(), TextMessengerService.received.get(0));

        // then at the bottom right, the next button
        camera.lookAt(0.75, 0.75);
        // The loop stops as soon as the pager leaves page 0.
        for (int i = 0; i < 100 && pages.getCurrentItem() == 0; i++) {
            camera.deliverFrame();
            Thread.sleep(40);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(1, pages.getCurrentItem());
    }
}
