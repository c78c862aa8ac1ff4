package com.amazon.afe.app.services.camera.cameraservice;

import android.view.View;

import com.amazon.afe.app.event.EventEmitter;
import com.amazon.afe.app.services.camera.CameraCallback;
import com.amazon.afe.app.services.camera.CameraFrame;

/**
 * An interface class for managing the camera.
 */
public interface AlexaVisionCameraService {

    /**
     * Camera states.
     */
    enum CameraStatus {
        // Camera successfully initialized.
        SUCCESS_CAMERA_INITIALIZED,
        // Camera initialization failed.
        ERROR_CAMERA_INITIALIZATION_FAILED,
        // Camera is currently obstructed.
        ERROR_CAMERA_OBSTRUCTED,
        // The current lighting conditions are too dark.
        ERROR_CAMERA_LOW_LIGHT,
        // Camera is disabled.
        ERROR_CAMERA_DISABLED
    }

    /**
     * Gets the camera Fps.
     *
     * @return the current Fps.
     */
    double getCameraFps();

    /**
     * Notify camera service to stop camera operation.
     */
    void notifyOnStop();

    /**
     * Gets an emitter that emits a {@link CameraFrame} when received from the camera.
     *
     * @return an event with {@link CameraFrame} payload
     */
    EventEmitter<CameraFrame> onCameraFrame();

    /**
     * Sets whether the camera preview should be enabled.  This optimization can be useful on
     * low-powered devices to free up memory in the {@link #onCameraFrame()} when the preview is not
     * needed.
     *
     * @param isCameraPreviewEnabled true if the preview should be enabled, or false if not
     */
    void setCameraPreviewEnabled(boolean isCameraPreviewEnabled);

    /**
     * Starts the camera feed and displays it on the parameterized view.
     *
     * @param cameraView view the camera will be shown on
     * @apiNote This was only written to support the OpenCV camera.
     */
    void startCamera(final View cameraView, CameraCallback cameraCallback);
}
