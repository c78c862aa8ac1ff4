/*
 * Manages eye gaze mode for the main activity. It locks the screen to landscape and unlocks it,
 * toggles spoken audio feedback, decides whether gaze control may start, starts it, and switches
 * the mode on or off. Lock and unlock share state through DefaultPreferences: the first lock saves
 * the current rotation settings and sets a locked flag, and unlock restores those settings only
 * while that flag is set. The activity is held weakly, and the methods that use it dereference it
 * directly.
 */
package com.amazon.afe.app.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Surface;

import com.amazon.afe.app.R;
import com.amazon.afe.app.actions.TextToSpeechAction;
import com.amazon.afe.app.services.metrics.MetricsService;
import com.amazon.afe.app.storage.preferences.DefaultPreferences;
import com.amazon.afe.app.storage.preferences.EyeGazeCalibrationPreferences;
import com.amazon.afe.app.ui.dialogFragments.EyeGazeSettingsFragment;
import com.amazon.afe.app.ui.viewModels.EyeGazeSettingsViewModel;
import com.amazon.afe.app.ui.viewModels.MainLayoutViewModel;
import com.amazon.afe.app.ui.viewModels.ViewModelFactory;
import com.amazon.afe.app.util.AlexaUtils;

import java.lang.ref.WeakReference;

/**
 * Controls showing EyeGaze Mode related UI elements.
 */

public class EyeGazeModeController {
    private final WeakReference<AppCompatActivity> contextWeakReference;
    private final TextToSpeechAction.TextToSpeechActionFactory textToSpeechActionFactory;
    private final TapToAlexaSettings tapToAlexaSettings;
    private final CameraController cameraController;
    private final FragmentManager fragmentManager;
    /**
     * Run by startEyeGazeControls before the camera service is set up.
     */
    private final Runnable clearAnimation;
    private final EyeGazeCalibrationPreferences eyeGazeCalibrationPreferences;
    private final DefaultPreferences defaultPreferences;

    private static final String EYE_GAZE_AUDIO_FEEDBACK_ENABLED = "eyeGazeAudioFeedback";

    public EyeGazeModeController(AppCompatActivity context, TapToAlexaSettings tapToAlexaSettings,
            CameraController cameraController, FragmentManager fragmentManager, Runnable clearAnimation,
            EyeGazeCalibrationPreferences eyeGazeCalibrationPreferences, DefaultPreferences defaultPreferences,
            TextToSpeechAction.TextToSpeechActionFactory textToSpeechActionFactory) {
        this.contextWeakReference = new WeakReference<>(context);
        this.tapToAlexaSettings = tapToAlexaSettings;
        this.cameraController = cameraController;
        this.fragmentManager = fragmentManager;
        this.clearAnimation = clearAnimation;
        this.eyeGazeCalibrationPreferences = eyeGazeCalibrationPreferences;
        this.defaultPreferences = defaultPreferences;
        this.textToSpeechActionFactory = textToSpeechActionFactory;
    }

    /**
     * Starts as true and is only changed through setPipAllowed.
     */
    private boolean pipAllowed = true;

    /**
     * Whether the orientation should be locked to landscape
     *
     * @return should lock mode to landscape
     */
    private boolean shouldLockInLandscape() {
        // Locking is needed only when eye gaze is on and the screen is not already fixed at
        // ROTATION_270. For example, with eye gaze on, auto-rotation off and rotation 270 the
        // result is false. With auto-rotation on the result is true.
        return tapToAlexaSettings.getEyeGazeSettings().getEyeGazeEnabled() &&
                (tapToAlexaSettings.getScreenAutoRotationEnabled() ||
                        tapToAlexaSettings.getScreenUserRotation() != Surface.ROTATION_270);
    }


    /**
     * Returns the visibility of the EyeGazeSettings options.
     *
     * @return the visibility of the EyeGazeSettings options.
     */
    public Boolean getEyeGazeSettingsOptionsVisibility() {
        return tapToAlexaSettings.getEyeGazeSettings().getEyeGazeEnabled();
    }

    public boolean isPipAllowed() {
        return pipAllowed;
    }

    /**
     * Locks the orientation if shouldLockInLandscape
     */
    public void lockOrientation() {
        // Acts on the first lock, or when already locked but the rotation settings have drifted
        // away from fixed landscape.
        if (!defaultPreferences.getAppOrientationLocked() || shouldLockInLandscape()) {
            // Saves the values only when not yet locked; a repeated lock would otherwise overwrite
            // them with the 270/off values this method writes itself.
            if (!defaultPreferences.getAppOrientationLocked()) {// Remember the rotation settings to restore on unlock
                defaultPreferences.setLastKnownAutoRotationStatus(tapToAlexaSettings.getScreenAutoRotationEnabled());
                defaultPreferences.setLastKnownUserRotation(tapToAlexaSettings.getScreenUserRotation());
            }
            defaultPreferences.setAppOrientationLocked(true);
            // After these steps shouldLockInLandscape returns false until something changes the
            // rotation settings again.
            contextWeakReference.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            tapToAlexaSettings.setScreenAutoRotationEnabled(false);
            tapToAlexaSettings.setScreenUserRotation(Surface.ROTATION_270);
        }
    }

    public void setEyeGazeAudioFeedback(MetricsService metricsService) {
        // Flips the stored flag, records a matching metric, and relabels the settings action so it
        // offers the opposite choice next time.
        boolean isEyeGazeAudioFeedbackEnabled = eyeGazeCalibrationPreferences.getEyeGazeAudioFeedback();
        EyeGazeSettingsViewModel eyeGazeSettingsViewModel = ViewModelFactory.get(EyeGazeSettingsViewModel.class);
        // The speech action is built on every call but only run on the enabling branch, so turning
        // feedback off is silent.
        TextToSpeechAction textToSpeechAction = textToSpeechActionFactory.create(contextWeakReference.get().getResources().getString(R.string.eye_gaze_setting_audio_feedback_enabled_audio), true);
        if (isEyeGazeAudioFeedbackEnabled) {
            eyeGazeCalibrationPreferences.setEyeGazeAudioFeedback(false);
            metricsService.recordMetricsEvent("EYE_GAZE_AUDIO_FEEDBACK_DISABLED", "EYE_GAZE", null);
            eyeGazeSettingsViewModel.updateEyeGazeAudioFeedbackActionText(
                    contextWeakReference.get().getResources().getString(R.string.eye_gaze_setting_audio_feedback_enable),
                    contextWeakReference.get().getResources().getString(R.string.eye_gaze_setting_audio_feedback_enable_subtext));
        } else {
            eyeGazeCalibrationPreferences.setEyeGazeAudioFeedback(true);
            metricsService.recordMetricsEvent("EYE_GAZE_AUDIO_FEEDBACK_ENABLED", "EYE_GAZE", null);
            eyeGazeSettingsViewModel.updateEyeGazeAudioFeedbackActionText(
                    contextWeakReference.get().getResources().getString(R.string.eye_gaze_setting_audio_feedback_disable),
                    contextWeakReference.get().getResources().getString(R.string.eye_gaze_setting_audio_feedback_disable_subtext));
            //play TTS audio message with new setting
            textToSpeechAction.doAction();
        }
    }

    public void setPipAllowed(boolean pipAllowed) {
        this.pipAllowed = pipAllowed;
    }

    /**
     * Determines if we should start eye gaze control based on user settings and views
     */
    public boolean shouldStartEyeGazeMode() {
        // Requires eye gaze on, the main view in view mode, and at most one attached fragment. For
        // example, an extra dialog fragment makes the count 2 and the result false.
        MainLayoutViewModel viewModel = ViewModelFactory.get(MainLayoutViewModel.class);
        return tapToAlexaSettings.getEyeGazeSettings().getEyeGazeEnabled() && viewModel.isViewMode()
                && fragmentManager.getFragments().size() <= 1;
    }


    /**
     * Initialize and Start EyeGaze Controls
     */
    public void startEyeGazeControls() {
        ((MainActivity) contextWeakReference.get()).getViewModel().isEyeGazeTutorialScreenShowing = false;
        // Clears any running animation before the camera service starts.
        clearAnimation.run();
        // With no camera controller, the UI state is still reset but no camera service is set up.
        if (cameraController != null) {
            cameraController.getInitializeCameraService().run();
        }
    }

    /**
     * Reset locked-mode to standard
     */
    public void unlockOrientation() {
        // Does nothing unless a lock is recorded, so a second call does not reapply stale saved
        // values.
        if (defaultPreferences.getAppOrientationLocked()) {
            defaultPreferences.setAppOrientationLocked(false);
            tapToAlexaSettings.setScreenAutoRotationEnabled(defaultPreferences.getLastKnownAutoRotationStatus());
            tapToAlexaSettings.setScreenUserRotation(defaultPreferences.getLastKnownUserRotation());
            // Gives orientation control back to the user's rotation preference.
            contextWeakReference.get().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
    }

    /**
     * Updates the EyeGaze settings option
     */
    public void updateEyeGazeModeInSetting() {
        // flip settings mode
        // if it's True, it becomes False, vice versa.
        if (Boolean.valueOf(tapToAlexaSettings.getEyeGazeSettings().getEyeGazeEnabled())) {
            // Disabling turns the setting off, opens the Alexa settings, restores the orientation
            // before the task is finished, and then closes the task.
            tapToAlexaSettings.getEyeGazeSettings().setEyeGazeEnabled(false);
            AlexaUtils.redirectToAlexaSettings(contextWeakReference.get());
            unlockOrientation();
            contextWeakReference.get().finishAndRemoveTask();
        } else {
            // Enabling does not set the flag here; it opens the disclaimer activity and tags the
            // request with the source "ttaApp".
            Intent intent = new Intent(contextWeakReference.get(), EyeGazeModeDisclaimerActivity.class);
            intent.putExtra("enablementSource", "ttaApp");
            contextWeakReference.get().startActivity(intent);
        }
    }

    //Holder for the EyeGazeSettingsFragment
    static class EyeGazeSettingsFragmentContainer {
        /**
         * Stays null until it is set; the holder does not create the fragment.
         */
        private EyeGazeSettingsFragment eyeGazeSettingsFragment;

        EyeGazeSettingsFragment getEyeGazeSettingsFragment() {
            return eyeGazeSettingsFragment;
        }

        void setEyeGazeSettingsFragment(EyeGazeSettingsFragment eyeGazeSettingsFragment) {
            this.eyeGazeSettingsFragment = eyeGazeSettingsFragment;
        }
    }
}
