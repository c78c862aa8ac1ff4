package com.amazon.afe.app.ui.viewModels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.amazon.afe.app.detectionmodel.OpenCVDetectionModel;
import com.amazon.afe.app.services.camera.OpenCVCameraFrame;
import com.amazon.afe.app.services.camera.cameraview.FaceCamera;
import com.amazon.afe.app.services.metrics.MetricsService;
import com.amazon.afe.app.storage.preferences.DefaultPreferences_Factory;
import com.amazon.afe.app.ui.TapToAlexaSettings;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GazeCalibrationViewModelTest {
    private static final int WIDTH = 1280;
    private static final int HEIGHT = 800;

    private final List<String> metrics = new ArrayList<>();
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());

    @Test
    public void runsTheStimuliOnTheFedFramesAndFitsTheCalibration() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OpenCVDetectionModel model = new OpenCVDetectionModel(app,
                new TapToAlexaSettings(app.getContentResolver()).getEyeGazeSettings(), DefaultPreferences_Factory.newInstance(app));
        Mat face = FaceCamera.rgbaFrame(640, 480);
        GazeCalibrationViewModel viewModel = new GazeCalibrationViewModel((MetricsService) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{MetricsService.class}, (proxy, method, args) -> {
                    if (method.getName().equals("recordMetricsEvent")) {
                        metrics.add((String) args[0]);
                    }
                    return null;
                }));
        viewModel.initCalibrationStimulusPositions(WIDTH, HEIGHT, 96);
        viewModel.setStimulusShownDuration(2000);
        viewModel.setScreenWidth(WIDTH);
        viewModel.setScreenHeight(HEIGHT);
        viewModel.setDensity(1);

        // overview, then the face box with the camera on: it waits for ten frames with the face inside
        main.idleFor(Duration.ofSeconds(6));
        assertEquals(Boolean.TRUE, viewModel.getStartCamera().getValue());
        for (int i = 0; i < 11; i++) {
            viewModel.collectCalibrationDataPoints(model.processImage(frame(face, 0.5, 0.5), WIDTH, HEIGHT));
        }
        // three more texts, then the first stimulus
        main.idleFor(Duration.ofSeconds(16));

        int stimuli = 0;
        while (Boolean.TRUE.equals(viewModel.getStimulusVisible().getValue())) {
            stimuli++;
            GazeCalibrationViewModel.FrameDatapoint stimulus = viewModel.getStimulusPosition().getValue();
            for (int i = 0; i < 4; i++) {
                Thread.sleep(2);
                viewModel.collectCalibrationDataPoints(model.processImage(
                        frame(face, stimulus.getStimulusX() / WIDTH, stimulus.getStimulusY() / HEIGHT), WIDTH, HEIGHT));
            }
            main.idleFor(Duration.ofMillis(2500));
        }

        assertEquals(13, stimuli);
        Double[] params = viewModel.getGenerateCalibrationParameters().getValue();
        assertNotNull(params);
        // x and y ratios grow with the gaze, offsets are finite
        assertTrue(params[0] > 0 && params[1] > 0);
        assertTrue(Double.isFinite(params[2]) && Double.isFinite(params[3]));
        assertEquals(Boolean.TRUE, viewModel.getCalibrationSuccessfulTextVisible().getValue());
        assertEquals(List.of("EYE_GAZE_CALIBRATION_SUCCESSFUL"), metrics);
        main.idleFor(Duration.ofSeconds(7));
        assertNotNull(viewModel.getCalibrationFinished().getValue());
    }

    /**
     * The face lit from the side and the height it looks at (0..1 of the screen), which is what
     * the gaze graph reads as the direction of the gaze.
     */
    private static OpenCVCameraFrame frame(Mat face, double lookX, double lookY) {
        Mat rgba = face.clone();
        byte[] pixels = new byte[(int) rgba.total() * 4];
        rgba.get(0, 0, pixels);
        for (int row = 0; row < rgba.rows(); row++) {
            for (int col = 0; col < rgba.cols(); col++) {
                double light = 60 * (lookX - 0.5) * (2.0 * col / rgba.cols() - 1)
                        + 60 * (lookY - 0.5) * (2.0 * row / rgba.rows() - 1);
                int at = 4 * (row * rgba.cols() + col);
                for (int channel = 0; channel < 3; channel++) {
                    pixels[at + channel] = (byte) Math.max(0, Math.min(255, (pixels[at + channel] & 0xff) + light));
                }
            }
        }
        rgba.put(0, 0, pixels);
        Mat gray = new Mat();
        Imgproc.cvtColor(rgba, gray, Imgproc.COLOR_RGBA2GRAY);
        return new OpenCVCameraFrame(gray, rgba, 1);
    }
}
