/*
 * Drives the eye-gaze settings dialog. Its ObservableFields carry text and visibility to
 * data-bound views, and its click handlers pass through to EyeGazeModeController. It can also open
 * calibration or the dwell-time dialog. Showing the dialog records a metric and sets option
 * visibility from the controller, while the audio-feedback state is read from shared preferences.
 */
package com.amazon.afe.app.ui.viewModels;

import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.amazon.afe.app.services.metrics.MetricsService;
import com.amazon.afe.app.storage.preferences.SharedPreferencesController;
import com.amazon.afe.app.ui.CameraController;
import com.amazon.afe.app.ui.EyeGazeModeController;
import com.amazon.afe.app.ui.dialogFragments.EyeGazeSettingsFragment;

public class EyeGazeSettingsViewModel extends FragmentViewModel {

    /**
     * Each set call on these fields notifies bound views. The fields hold null until an update
     * method or show sets them.
     */
    public ObservableField<String> eyeGazeModeActionText = new ObservableField<>();
    public ObservableField<String> eyeGazeAudioFeedbackActionText  = new ObservableField<>();
    public ObservableField<String> eyeGazeAudioFeedbackActionSubText  = new ObservableField<>();
    /**
     * Holds View.VISIBLE or View.GONE when set by show. updateEyeGazeSettingsVisibility passes any
     * int straight through.
     */
    public ObservableField<Integer> eyeGazeSettingsOptionsVisibility  = new ObservableField<>();

    @NonNull
    private final MetricsService metricsService;
    @NonNull
    private final CameraController cameraController;
    @NonNull
    private final EyeGazeModeController eyeGazeModeController;
    @NonNull
    private final SharedPreferencesController sharedPreferencesController;

    public EyeGazeSettingsViewModel(@NonNull MetricsService metricsService, @NonNull CameraController cameraController, @NonNull EyeGazeModeController eyeGazeModeController,
      @NonNull SharedPreferencesController sharedPreferencesController) {
        this.metricsService = metricsService;
        this.cameraController = cameraController;
        this.eyeGazeModeController = eyeGazeModeController;
        this.sharedPreferencesController = sharedPreferencesController;
    }

    @Override
    DialogFragment createFragment() {
        return new EyeGazeSettingsFragment();
    }

    /**
     * Invoked when eye gaze audio feedback in SettingMenu is clicked.
     */
    public void eyeGazeAudioFeedbackController() {
        eyeGazeModeController.setEyeGazeAudioFeedback(metricsService);
    }

    /**
     * Invoked when eye gaze mode in SettingMenu is clicked.
     */
    public void eyeGazeModeController() {
        eyeGazeModeController.updateEyeGazeModeInSetting();
    }

    public boolean getEyeGazeAudioFeedback() {
        // Reads the value from calibration preferences on each call, so nothing is cached here.
        return sharedPreferencesController.getEyeGazeCalibrationPreferences().getEyeGazeAudioFeedback();
    }

    @Override
    public String getTag() {
        return "EyeGazeSettingsFragment";
    }

    /**
     * Open eye-gaze calibration page and close other menus
     */
    public void openCalibration() {
        // open eye gaze calibration
        eyeGazeModeController.setPipAllowed(false);
        // Picture-in-picture is disallowed before the camera is opened for calibration.
        cameraController.openCamera();

        // close all parent menus
        ViewModelFactory.get(MoreOptionsViewModel.class).confirm();
        confirm();
    }

    /**
     * Opens the dialog for changing eye gaze dwell time.
     */
    public void setDwellTime() {
        // Unlike openCalibration, this dialog is not confirmed, so it stays open while the
        // dwell-time dialog is shown through the same fragment manager.
        ViewModelFactory.get(EyeGazeDwellTimeViewModel.class).show(getFragmentManager());
    }

    @Override
    public void show(FragmentManager fragmentManager) {
        super.show(fragmentManager);

        metricsService.recordOccurrenceEvent("OPEN_EYE_GAZE_SETTING_MENU", "TapToAlexa", true, null);
        // The controller's boolean picks VISIBLE for true and GONE for false. It is read again on
        // each show rather than kept from the last one.
        updateEyeGazeSettingsVisibility(eyeGazeModeController.getEyeGazeSettingsOptionsVisibility() ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the title and subtitle texts together in one call.
     */
    public void updateEyeGazeAudioFeedbackActionText(String eyeGazeAudioFeedback, String subText) {
        eyeGazeAudioFeedbackActionText.set(eyeGazeAudioFeedback);
        eyeGazeAudioFeedbackActionSubText.set(subText);
    }

    public void updateEyeGazeModeActionText(String text) {
        eyeGazeModeActionText.set(text);
    }

    public void updateEyeGazeSettingsVisibility(int visibility) {
        eyeGazeSettingsOptionsVisibility.set(visibility);
    }
}
