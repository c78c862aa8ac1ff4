package com.amazon.afe.app.ui;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Class for keeping track of actions from the settings menu.
 */
public class SettingsMenuController {
    /**
     * A weak reference keeps this controller from holding MainActivity alive. Calls must happen
     * while it exists, because a cleared reference makes get() return null and the cast call then
     * fails.
     */
    private WeakReference<Context> contextWeakReference;

    public SettingsMenuController(MainActivity activity) {
        contextWeakReference = new WeakReference<>(activity);
    }

    /**
     * Enables the camera after the eye gaze video tutorial stops playing.
     */
    public void enableCameraAfterEyeGazeVideoTutorial() {
        MainActivity activity = (MainActivity) contextWeakReference.get();
        activity.getViewModel().isCameraInitialized = true;
        activity.getViewModel().isEyeGazeTutorialVideoPlaying = false;
    }

    /**
     * Sets whether the camera is initialized.
     * @param isCameraInitialized whether the camera is initialized
     */
    public void setCameraInitialized(boolean isCameraInitialized) {
        ((MainActivity) contextWeakReference.get()).getViewModel().isCameraInitialized = isCameraInitialized;
    }
}
