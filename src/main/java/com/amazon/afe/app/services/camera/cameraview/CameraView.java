package com.amazon.afe.app.services.camera.cameraview;

import android.content.Context;
import android.util.AttributeSet;

import org.opencv.android.JavaCameraView;

/**
 * The camera preview of the main, calibration and identification screens: OpenCV's camera view,
 * which the camera service points at the front camera and hands its frame listener.
 */
public class CameraView extends JavaCameraView {

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The screens that show this view hold the camera permission before they start it.
        setCameraPermissionGranted();
    }

    /**
     * Closes the camera; public, so the camera service can release it when it stops.
     */
    @Override
    public void disconnectCamera() {
        super.disconnectCamera();
    }
}
