package com.amazon.afe.app.ui.viewModels;

import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.amazon.afe.app.ui.SettingsMenuController;
import com.amazon.afe.app.ui.dialogFragments.EyeGazeTutorialVideoFragment;

/**
 * The view model of the Fragment which handles the displaying of the business logic to the user for
 * the video tutorial for Eye Gaze.
 */

public class EyeGazeTutorialVideoViewModel extends FragmentViewModel {
    @NonNull
    private final SettingsMenuController settingsMenuController;

    public EyeGazeTutorialVideoViewModel(
            @NonNull final SettingsMenuController settingsMenuController) {
        this.settingsMenuController = settingsMenuController;
    }

    /**
     * Required Method for {@link FragmentViewModel} implementations.  Creates a new instance of the Tutorial Fragment for the ViewModel to show.
     *
     * @see FragmentViewModel#show(FragmentManager fragmentManager)
     */
    @Override
    DialogFragment createFragment() {
        // A new fragment instance for every show.
        return new EyeGazeTutorialVideoFragment();
    }

    /**
     * Used to return the unique tag of the EyeGazeTutorialVideo Fragment
     * @return String unique tag value of the Fragment
     */
    @Override
    public String getTag() {
        return "EyeGazeTutorialVideoFragment";
    }

    /**
     * Calls to the {@link SettingsMenuController} to enable the camera after the video tutorial.
     */
    @Override
    public void onClose() {
        // Runs on both cancel and confirm, so the camera is re-enabled however the video is
        // closed.
        settingsMenuController.enableCameraAfterEyeGazeVideoTutorial();
    }

    /**
     * Marks the camera as not initialized and then shows the tutorial fragment.
     * @param fragmentManager manager responsible for the instance of the Fragment stack
     */
    @Override
    public void show(final FragmentManager fragmentManager) {
        // The camera is flagged as uninitialized before the video fragment appears. onClose
        // re-enables it when the dialog closes.
        settingsMenuController.setCameraInitialized(false);
        super.show(fragmentManager);
    }
}
