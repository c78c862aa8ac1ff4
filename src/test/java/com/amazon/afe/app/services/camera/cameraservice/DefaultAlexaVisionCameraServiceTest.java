/*
 * Starts DefaultAlexaVisionCameraService on a laid-out CameraView with FaceCamera as the device's
 * front camera, feeds it one frame, and checks the reported status, which camera was opened, the
 * sizes and channels of the emitted frame, and that stopping closes the camera.
 */
package com.amazon.afe.app.services.camera.cameraservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.amazon.afe.app.services.camera.CameraFrame;
import com.amazon.afe.app.services.camera.cameraview.CameraView;
import com.amazon.afe.app.services.camera.cameraview.FaceCamera;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DefaultAlexaVisionCameraServiceTest {

    @Test
    public void startsTheFrontCameraAndEmitsItsFramesUntilStopped() throws Exception {
        // Must run before the service starts, so that camera 1 exists with its preview sizes of
        // 640x480 and 320x240.
        FaceCamera.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CameraView view = new CameraView(activity, Robolectric.buildAttributeSet().build());
        activity.setContentView(view);
        // Measuring and laying out give the view the 1280x800 size that showSurface passes on in
        // surfaceChanged.
        view.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1280, 800);

        DefaultAlexaVisionCameraService service = new DefaultAlexaVisionCameraService(activity, null);
        BlockingQueue<String> frames = new LinkedBlockingQueue<>();
        service.onCameraFrame().subscribe(args -> {
            CameraFrame frame = args.get();
            // Each frame becomes one string: frame number, then the RGBA mat's size and channel
            // count, then the gray mat's.
            frames.add(frame.getFrameNumber() + ": " + frame.getMatRGBA().size() + " x" + frame.getMatRGBA().channels()
                    + ", " + frame.getMatGray().size() + " x" + frame.getMatGray().channels());
        });
        List<AlexaVisionCameraService.CameraStatus> statuses = new ArrayList<>();
        service.startCamera(view, statuses::add);

        FaceCamera camera = new FaceCamera(view);
        // Reporting the surface lets the started view open the camera; deliverFrame reads that
        // camera, so it must come after this call.
        camera.showSurface();
        camera.deliverFrame();
        // Waits up to ten seconds; a timeout leaves null, which the assertion below reports.
        String frame = frames.poll(10, TimeUnit.SECONDS);
        service.notifyOnStop();

        assertEquals(List.of(AlexaVisionCameraService.CameraStatus.SUCCESS_CAMERA_INITIALIZED), statuses);
        assertEquals(FaceCamera.FRONT_CAMERA, ShadowCamera.getLastOpenedCameraId());
        assertNotNull(frame);
        // 640x480 is the first and larger preview size install listed; the RGBA mat has four
        // channels, the gray one one, and numbering starts at 1.
        assertEquals("1: 640x480 x4, 640x480 x1", frame);
        assertFalse(camera.isOpen());
    }
}
