package com.amazon.afe.app.services.camera;

import com.amazon.afe.app.services.camera.cameraservice.AlexaVisionCameraService;

/**
 * Wrapper for callback/event system for interface broadcasting.
 */
public interface CameraCallback {
    /**
     * Receives a status value of the camera service's CameraStatus type.
     */
    void sendCallback(AlexaVisionCameraService.CameraStatus status);
}
