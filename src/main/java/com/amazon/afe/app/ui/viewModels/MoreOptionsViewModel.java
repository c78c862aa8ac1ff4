/*
 * Backs the more-options dialog: it gives the visibility of each button and sends each button's
 * action to another view model fetched through ViewModelFactory. It records a metrics occurrence
 * when the dialog is shown and for the layout, edit and reset options. The Add Tile and Change
 * Tile Size visibilities are opposites, read from the eye gaze controller on every call. The Eye
 * Gaze Settings visibility is fixed once at construction from device support. Closing the dialog
 * restarts eye gaze controls only when the controller says eye gaze mode should start.
 */
package com.amazon.afe.app.ui.viewModels;

import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.amazon.afe.app.services.metrics.MetricsService;
import com.amazon.afe.app.ui.EyeGazeModeController;
import com.amazon.afe.app.ui.MainViewModel;
import com.amazon.afe.app.ui.dialogFragments.MoreOptionsFragment;
import com.amazon.afe.app.ui.tiles.MultiTurnTile;
import com.amazon.afe.app.util.DeviceUtils;

public class MoreOptionsViewModel extends FragmentViewModel {

    private final @NonNull MetricsService metricsService;
    private final @NonNull EyeGazeModeController eyeGazeModeController;
    private final @NonNull MainViewModel mainViewModel;
    /**
     * Assigned only in the constructor and has no setter, so it keeps one value for the life of
     * this instance.
     */
    private int eyeGazeSettingsVisibility;

    public MoreOptionsViewModel(final @NonNull MetricsService metricsService,
                                final @NonNull EyeGazeModeController eyeGazeModeController,
                                final @NonNull MainViewModel mainViewModel) {
        this.metricsService = metricsService;
        this.eyeGazeModeController = eyeGazeModeController;
        this.mainViewModel = mainViewModel;
        // Device support is checked once per instance, so a later change in support is not
        // reflected by getEyeGazeSettingsVisibility.
        this.eyeGazeSettingsVisibility = DeviceUtils.supportsEyeGaze() ? View.VISIBLE : View.GONE;
    }

    @Override
    public String getTag() {
        return "MoreOptionsFragment";
    }

    @NonNull
    @Override
    DialogFragment createFragment() {
        return new MoreOptionsFragment();
    }

    /**
     * @return the visibility of the "Add Tile" button
     */
    public int getAddTileVisibility() {
        // Mirrors getChangeTileSizeVisibility: when the controller reports true, Add Tile is
        // VISIBLE and Change Tile Size is GONE, and the reverse when it reports false, so exactly
        // one of the two shows.
        return eyeGazeModeController.getEyeGazeSettingsOptionsVisibility() ? View.VISIBLE : View.GONE;
    }

    /**
     * @return the visibility of the "Change Tile Size" button
     */
    public int getChangeTileSizeVisibility() {
        return eyeGazeModeController.getEyeGazeSettingsOptionsVisibility() ? View.GONE : View.VISIBLE;
    }

    /**
     * @return the visibility of the "Eye Gaze Settings" button
     */
    public int getEyeGazeSettingsVisibility() {
        return eyeGazeSettingsVisibility;
    }

    @Override
    public void onClose() {
        // Both steps run only when the controller asks for eye gaze mode, and controls are started
        // before the orientation is locked.
        if (eyeGazeModeController.shouldStartEyeGazeMode()) {
            eyeGazeModeController.startEyeGazeControls();
            eyeGazeModeController.lockOrientation();
        }
    }

    /**
     * Method called when user selects "Add Tile" from more options.
     */
    public void openAddTile() {
        // Only asks the main view model for the ADD_NEW tile dialog, and unlike the layout, edit
        // and reset options, records no metric.
        mainViewModel.getTileDialogFragment(MultiTurnTile.DialogType.ADD_NEW);
    }

    /**
     * Method called when user selects "Change Tile Size" from more options.
     */
    public void openChangeTileSize() {
        // The child dialog is opened with this dialog's fragment manager without confirming the
        // more-options dialog first, unlike openEditTiles.
        ViewModelFactory.get(ChangeLayoutViewModel.class)
                        .show(getFragmentManager());
        metricsService.recordOccurrenceEvent("CLICK_MORE_OPTIONS_LAYOUT",
                                             "TapToAlexa",
                                             true,
                                             null);
    }

    /**
     * Method called when user selects "Edit Tiles" from more options.
     */
    public void openEditTiles() {
        // Confirms this dialog before the main layout is switched into edit mode.
        confirm();
        ViewModelFactory.get(MainLayoutViewModel.class)
                        .switchToEditMode();
        metricsService.recordOccurrenceEvent("CLICK_MORE_OPTIONS_EDIT",
                                             "TapToAlexa",
                                             true,
                                             null);
    }

    /**
     * Method called when user selects "Eye Gaze Settings" from more options.
     */
    public void openEyeGazeSetting() {
        // Opens the eye gaze settings dialog the same way as the layout dialog, but records no
        // metric.
        ViewModelFactory.get(EyeGazeSettingsViewModel.class)
                        .show(getFragmentManager());
    }

    /**
     * Method called when user selects "Reset All To Default" from more options.
     */
    public void openResetAllToDefault() {
        ViewModelFactory.get(ResetTilesToDefaultsViewModel.class)
                        .show(getFragmentManager());
        metricsService.recordOccurrenceEvent("CLICK_MORE_OPTIONS_RESET",
                                             "TapToAlexa",
                                             true,
                                             null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void show(final FragmentManager fragmentManager) {
        super.show(fragmentManager);
        // The open metric is recorded on every show call, after the superclass show has run.
        metricsService.recordOccurrenceEvent("OPEN_SETTING_MENU", "TapToAlexa", true, null);
    }

}
