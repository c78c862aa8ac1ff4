package com.amazon.afe.app.services.camera.cameraview;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Mat;
import org.opencv.core.MatOfByte;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the device's front camera under Robolectric. {@link #install} puts a front camera
 * (id 1) on the device that, as a device does, lists its largest preview size first; the window
 * tells a CameraView that its surface is there, so an enabled view opens the camera; each frame is
 * then the image camera/face.jpg (a face, from the test resources) in the preview size and format
 * that the view asked the camera for, handed over through the framework's preview callback.
 * {@link #lookAt} makes the person look at a point of the screen.
 */
public final class FaceCamera {
    public static final String IMAGE = "camera/face.jpg";
    public static final int FRONT_CAMERA = 1;

    /** How much brighter, in 8-bit levels, the face's far side gets per screen width of gaze. */
    private static final double LIGHT = 255;

    private final CameraView view;
    private byte[] frame;
    private double[] gaze;

    public FaceCamera(CameraView view) {
        this.view = view;
    }

    /**
     * Puts the front camera on the device.
     */
    public static void install() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(FRONT_CAMERA, info);
        Camera camera = Camera.open(FRONT_CAMERA);
        ShadowCamera.ShadowParameters sizes = shadowOf(camera.getParameters());
        sizes.initSupportedPreviewSizes();
        sizes.addSupportedPreviewSize(640, 480);
        sizes.addSupportedPreviewSize(320, 240);
        camera.release();
    }

    /**
     * Shows the surface of every camera view under root and, to each one whose camera is then
     * open, delivers the given number of frames, a tenth of a second apart, running the main
     * thread in between; returns the number of such views.
     */
    public static int feed(View root, int frames) throws IOException, InterruptedException {
        List<FaceCamera> open = new ArrayList<>();
        for (CameraView view : cameraViews(root, new ArrayList<>())) {
            FaceCamera camera = new FaceCamera(view);
            camera.showSurface();
            if (camera.isOpen()) {
                open.add(camera);
            }
        }
        for (int i = 0; i < frames && !open.isEmpty(); i++) {
            for (FaceCamera camera : open) {
                camera.deliverFrame();
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return open.size();
    }

    private static List<CameraView> cameraViews(View view, List<CameraView> found) {
        if (view instanceof CameraView) {
            found.add((CameraView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cameraViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * The surface of the laid-out view appears, as the window reports it.
     */
    public void showSurface() {
        view.surfaceCreated(view.getHolder());
        view.surfaceChanged(view.getHolder(), PixelFormat.RGBA_8888, view.getWidth(), view.getHeight());
    }

    /**
     * Whether the view has the camera open.
     */
    public boolean isOpen() {
        Camera camera = ReflectionHelpers.getField(view, "mCamera");
        return camera != null && shadowOf(camera).isPreviewing();
    }

    /**
     * From now on the person looks at the given point of the screen (fractions of its width and
     * height from its top left): the image is lit brighter on the side, and towards the edge, that
     * the point lies on, in proportion to its distance from the middle, which the gaze graphs read
     * as the gaze turning that way.
     */
    public void lookAt(double x, double y) {
        gaze = new double[] {x - 0.5, y - 0.5};
        frame = null;
    }

    /**
     * Delivers one frame of the image to the camera's preview callback.
     */
    public void deliverFrame() throws IOException {
        Camera camera = ReflectionHelpers.getField(view, "mCamera");
        if (frame == null) {
            Camera.Parameters parameters = camera.getParameters();
            frame = toPreviewFrame(lit(readImage(), gaze), parameters.getPreviewSize().width,
                    parameters.getPreviewSize().height, parameters.getPreviewFormat());
        }
        shadowOf(camera).invokePreviewCallback(frame.clone());
    }

    /**
     * The image as an RGBA frame of the given size, as the camera view hands it on.
     */
    public static Mat rgbaFrame(int width, int height) throws IOException {
        Mat sized = new Mat();
        Imgproc.resize(readImage(), sized, new Size(width, height));
        Mat rgba = new Mat();
        Imgproc.cvtColor(sized, rgba, Imgproc.COLOR_BGR2RGBA);
        return rgba;
    }

    private static Mat readImage() throws IOException {
        try (InputStream in = FaceCamera.class.getClassLoader().getResourceAsStream(IMAGE)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return Imgcodecs.imdecode(new MatOfByte(bytes.toByteArray()), Imgcodecs.IMREAD_COLOR);
        }
    }

    /**
     * The image with a brightness ramp across it, rising towards where the gaze points.
     */
    private static Mat lit(Mat bgr, double[] gaze) {
        if (gaze == null) {
            return bgr;
        }
        int width = bgr.cols();
        int height = bgr.rows();
        byte[] pixels = new byte[width * height * 3];
        bgr.get(0, 0, pixels);
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                double shade = LIGHT * (gaze[0] * ((col + 0.5) / width - 0.5) + gaze[1] * ((row + 0.5) / height - 0.5));
                for (int i = (row * width + col) * 3, end = i + 3; i < end; i++) {
                    pixels[i] = (byte) Math.max(0, Math.min(255, (int) Math.round((pixels[i] & 0xff) + shade)));
                }
            }
        }
        Mat shaded = new Mat(height, width, bgr.type());
        shaded.put(0, 0, pixels);
        return shaded;
    }

    /**
     * The image as the camera gives it: NV21 (Y, then V and U interleaved) or YV12 (Y, V, U planes).
     */
    private static byte[] toPreviewFrame(Mat bgr, int width, int height, int format) {
        Mat sized = new Mat();
        Imgproc.resize(bgr, sized, new Size(width, height));
        Mat i420 = new Mat();
        Imgproc.cvtColor(sized, i420, Imgproc.COLOR_BGR2YUV_I420);
        byte[] planes = new byte[(int) i420.total()];
        i420.get(0, 0, planes);
        int luma = width * height;
        int chroma = luma / 4;
        byte[] frame = new byte[luma + 2 * chroma];
        System.arraycopy(planes, 0, frame, 0, luma);
        for (int i = 0; i < chroma; i++) {
            byte u = planes[luma + i];
            byte v = planes[luma + chroma + i];
            if (format == ImageFormat.NV21) {
                frame[luma + 2 * i] = v;
                frame[luma + 2 * i + 1] = u;
            } else {
                frame[luma + i] = v;
                frame[luma + chroma + i] = u;
            }
        }
        return frame;
    }
}
