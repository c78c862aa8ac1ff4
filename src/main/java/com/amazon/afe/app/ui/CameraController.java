/*
 * Holds a weak reference to the main activity and a Runnable that sets up the camera service.
 * Callers take the Runnable through the getter and run it themselves; the controller never runs
 * it. openCamera launches the gaze calibration activity from the held activity.
 */
package com.amazon.afe.app.ui;

import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * Handles launching the Gaze Calibration Activity and instantiating the CameraService
 */

public class CameraController {


    /**
     * Weak, so the controller does not keep the activity alive; openCamera reads it twice and
     * needs it to still be present.
     */
    private final WeakReference<Context> contextWeakReference;
    private final Runnable initializeCameraService;

    public CameraController(MainActivity activity, Runnable initializeCameraService) {
        this.contextWeakReference = new WeakReference<>(activity);
        this.initializeCameraService = initializeCameraService;
    }

    public Runnable getInitializeCameraService() {
        return initializeCameraService;
    }

    /**
     * starts activity for gaze calibration
     */
    public void openCamera() {
        Intent intent = new Intent(contextWeakReference.get(), GazeCalibrationActivity.class);
        contextWeakReference.get().startActivity(intent);
    }

}
