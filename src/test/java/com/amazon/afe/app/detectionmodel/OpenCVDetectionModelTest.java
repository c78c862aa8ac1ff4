/*
 * Runs OpenCVDetectionModel on synthetic camera frames and checks what it reports. model() builds
 * a model from the app's eye-gaze settings and default preferences. frame() pairs an RGBA image
 * with its grayscale copy, and FaceCamera.rgbaFrame supplies a face image. By default the result
 * gives a face box in fractions of the frame, a point on the screen and zero yaw. With
 * AFE_CURSOR_APP_MODEL_VERSION set to 2, the gaze direction model must also give bounded yaw and
 * pitch and a screen point that scales with the screen size. A flat gray frame must give null.
 */
package com.amazon.afe.app.detectionmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.amazon.afe.app.services.camera.OpenCVCameraFrame;
import com.amazon.afe.app.services.camera.cameraview.FaceCamera;
import com.amazon.afe.app.storage.preferences.DefaultPreferences_Factory;
import com.amazon.afe.app.ui.TapToAlexaSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenCVDetectionModelTest {

    /**
     * Each call builds a new model from the application's settings and preferences as they are at
     * that moment.
     */
    private static OpenCVDetectionModel model() {
        Application app = RuntimeEnvironment.getApplication();
        return new OpenCVDetectionModel(app, new TapToAlexaSettings(app.getContentResolver()).getEyeGazeSettings(),
                DefaultPreferences_Factory.newInstance(app));
    }

    private static OpenCVCameraFrame frame(Mat rgba) {
        Mat gray = new Mat();
        // COLOR_RGBA2GRAY matches the four-channel input, so both images describe the same frame.
        Imgproc.cvtColor(rgba, gray, Imgproc.COLOR_RGBA2GRAY);
        return new OpenCVCameraFrame(gray, rgba, 1);
    }

    @Test
    public void findsTheFaceAndProjectsTheGazeOntoTheScreen() throws Exception {
        OpenCVDetectionModel.CameraParameters face = model().processImage(frame(FaceCamera.rgbaFrame(640, 480)), 1280, 800);

        assertNotNull(face);
        // the face fills the middle of the frame
        assertTrue(face.getFaceX() > 0.2 && face.getFaceX() + face.getFaceWidth() < 0.8);
        assertTrue(face.getFaceY() > 0.1 && face.getFaceY() + face.getFaceHeight() < 0.9);
        // the point of gaze lies on the screen, with no yaw or pitch from this model
        assertTrue(face.getScreenX() > 0 && face.getScreenX() < 1280);
        assertTrue(face.getScreenY() > 0 && face.getScreenY() < 800);
        assertEquals(0.0, face.getYaw(), 0.0);
    }

    @Test
    public void theGazeDirectionModelGivesYawPitchAndAScreenPoint() throws Exception {
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "AFE_CURSOR_APP_MODEL_VERSION", 2);

        OpenCVDetectionModel.CameraParameters face = model().processImage(frame(FaceCamera.rgbaFrame(640, 480)), 1280, 800);

        assertNotNull(face);
        // Both angles must stay under π/4, which is 45 degrees, for the face in this frame.
        assertTrue(Math.abs(face.getYaw()) < Math.PI / 4 && Math.abs(face.getPitch()) < Math.PI / 4);
        assertTrue(Double.isFinite(face.getScreenX()) && Double.isFinite(face.getScreenY()));
    }

    @Test
    public void theGazeDirectionModelScalesThePointToTheScreenSize() throws Exception {
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "AFE_CURSOR_APP_MODEL_VERSION", 2);
        // One model handles both frames, so only the screen size differs between the two results.
        OpenCVDetectionModel model = model();

        OpenCVDetectionModel.CameraParameters small = model.processImage(frame(FaceCamera.rgbaFrame(640, 480)), 1280, 800);
        OpenCVDetectionModel.CameraParameters large = model.processImage(frame(FaceCamera.rgbaFrame(640, 480)), 2560, 1600);

        // the same gaze lands on the same spot of a screen twice as large
        assertEquals(2 * small.getScreenX(), large.getScreenX(), 1.0);
        assertEquals(2 * small.getScreenY(), large.getScreenY(), 1.0);
    }

    @Test
    public void aFrameWithoutAFaceGivesNothing() {
        // A uniform gray 640x480 four-channel image (90, 90, 90, 255) contains no face, and the
        // model must return null for it.
        assertNull(model().processImage(frame(new Mat(480, 640, CvType.CV_8UC4, new Scalar(90, 90, 90, 255))), 1280, 800));
    }
}
