/*
 * Loads a TensorFlow network and a cascade face detector from asset paths, then turns a camera
 * frame into face-box fractions, head angles and a screen point. processImage finds a face with
 * the cascade on the gray image and crops it from the color image. It runs the crop through the
 * network and hands the output to ScreenProjection for a pixel position. The static MODEL_FLAG,
 * set from the settings in the constructor, picks the model file, the angle branch here and the
 * projection path in ScreenProjection. processImage returns null when the model is not loaded, the
 * frame is empty, no face is found, or a step inside the try throws.
 */
package com.amazon.afe.app.detectionmodel;

import android.content.Context;
import android.os.Build;

import com.amazon.afe.app.services.camera.CameraFrame;
import com.amazon.afe.app.storage.preferences.DefaultPreferences;
import com.amazon.afe.app.ui.TapToAlexaSettings;

import javax.inject.Inject;

import org.opencv.android.OpenCVLoader;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.dnn.Dnn;
import org.opencv.dnn.Net;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;

public class OpenCVDetectionModel {
    private static final double IN_SCALE_FACTOR = 0.00392156862745098; // 1/255 scaling

    private static final double MEAN_VAL = 0.0;
    private static final double THRESHOLD = 0.5;

    private static final int INPUT_SIZE = 300;
    /**
     * Read by ScreenProjection as well; 1 selects the POG model file, zero yaw and pitch here, and
     * the fixed-constant projection there.
     */
    public static int MODEL_FLAG = 1;

    Context context;

    /**
     * Set only when both the network and the cascade load without throwing; until then
     * processImage returns null at once.
     */
    private volatile boolean initialized = false;
    /**
     * The working Mats are fields rather than locals so releaseMats can free whichever ones exist
     * when a step throws.
     */
    private Mat frame;
    private Mat frameGray;
    private Mat blob;
    private Mat detections;
    private Mat face;
    private Mat resizedFace;
    private MatOfRect faceBox;

    private Rect faceBoxRect;

    public ScreenProjection screenProjection;


    private CascadeClassifier cascadeClassifier;
    private Net net;

    @Inject
    public OpenCVDetectionModel(Context context, TapToAlexaSettings.EyeGazeSettings eyeGazeSettings, DefaultPreferences prefs) {
        OpenCVLoader.initDebug();
        this.context = context;
        MODEL_FLAG = eyeGazeSettings.getEyeGazeModelVersion();

        String mModelPath = (MODEL_FLAG == 1?prefs.getAssetFilePath(context.getAssets(),DefaultPreferences.Files.POG_MODEL)
                :prefs.getAssetFilePath(context.getAssets(),DefaultPreferences.Files.MODEL));

        String mCascadePath = prefs.getAssetFilePath(context.getAssets(),DefaultPreferences.Files.CASCADE);
        // ScreenProjection is built only on Android O or later; on older versions this field stays
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            screenProjection = new ScreenProjection(context, eyeGazeSettings, prefs);
        }
        try {
            net = Dnn.readNetFromTensorflow(mModelPath);
            cascadeClassifier = new CascadeClassifier(mCascadePath);
        } catch (Exception e) {
            return;
        }

        initialized = true;
    }

    public CameraParameters processImage(CameraFrame image, int width, int height) {
        if (!initialized) return null;

        // Clones, so releasing these Mats below leaves the camera frame's own buffers intact.
        // Cloned under the lock that the frame's release takes on the camera thread.
        synchronized (image) {
            frame = image.getMatRGBA().clone();
            frameGray = image.getMatGray().clone();
        }

        double w = frame.size().width;
        double h = frame.size().height;

        // A zero-sized frame would make the face fractions below divide by zero, so it is dropped.
        if (w == 0 || h == 0) return null;


        faceBox = new MatOfRect();
        // Uses scale step 1.1, 3 neighbours, no flags and a 250x250 minimum, so smaller faces are
        // not reported; only the first rectangle is used below.
        cascadeClassifier.detectMultiScale(frameGray, faceBox, 1.1, 3, 0,
                new Size(250, 250));
        frameGray.release();
        if (faceBox.toArray().length > 0) {
            try {
                CameraParameters.CameraParametersBuilder result = CameraParameters.builder();
                faceBoxRect = faceBox.toArray()[0];

                faceBox.release();

                // Face box as fractions of the frame: a 300x300 box at (100, 50) in a 1280x720
                // frame gives 0.078, 0.069, 0.234 and 0.417.
                result.faceX(faceBoxRect.x / w);
                result.faceY(faceBoxRect.y / h);
                result.faceWidth(faceBoxRect.width / w);
                result.faceHeight(faceBoxRect.height / h);

                // The crop shares frame's pixel data, and OpenCV's reference counting keeps those
                // pixels alive after frame.release().
                face = new Mat(frame, faceBoxRect);
                frame.release();

                resizedFace = new Mat();
                Imgproc.resize(face, resizedFace, new Size(224, 224));
                face.release();

                blob = Dnn.blobFromImage(resizedFace, IN_SCALE_FACTOR, new Size(INPUT_SIZE, INPUT_SIZE), new Scalar(MEAN_VAL, MEAN_VAL, MEAN_VAL), false, false);
                resizedFace.release();

                net.setInput(blob);

                blob.release();

                detections = net.forward();

                Point screenPoint = screenProjection.getScreenProjection(faceBoxRect, detections, width, height);
                result.screenX(screenPoint.x);
                result.screenY(screenPoint.y);

                // For the other model, row 0 holds a 3-vector d with yaw = atan2(d0, d2) and pitch
                // = asin(d1), so (0, 0, 1) gives both 0 and (1, 0, 0) gives yaw pi/2.
                if (MODEL_FLAG == 1) {
                    result.yaw(0.0);
                    result.pitch(0.0);
                } else {
                    double yaw = Math.atan2(detections.get(0, 0)[0], detections.get(0, 2)[0]);
                    double pitch = Math.asin(detections.get(0, 1)[0]);
                    result.yaw(yaw);
                    result.pitch(pitch);
                }

                detections.release();

                return result.build();
            } catch (Exception e) {
                // Any failure inside the try frees the working Mats and falls through to the final
                // return null.
                releaseMats();
            }
        } else {
            frame.release();
            faceBox.release();
            return null;
        }

        return null;
    }

    private void releaseMats() {
        for (Mat m : new Mat[]{frame, faceBox, face, resizedFace, blob, detections}) {
            if (m != null) m.release();
        }
    }

    /**
     * Built through Lombok's builder; processImage never sets countDown, so it keeps the default
     * 0.0.
     */
    @lombok.Getter
    @lombok.Builder
    public static class CameraParameters {
        final double yaw;
        final double pitch;
        final double faceX;
        final double faceY;
        final double faceWidth;
        final double faceHeight;
        final double countDown;
        final double screenX;
        final double screenY;
    }
}
